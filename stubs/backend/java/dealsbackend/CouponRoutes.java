/*
 * Coupon area of the stand-in deals backend: the work coupons of paid orders (one a piece, issued
 * the first time the coupons are read after the payment), the signed-in customer's coupons by
 * status grouped by product, one product's coupons by id, and the coupon web page (m/coupon.php).
 * A customer's coupons are those of their own orders and those of orders bought for them as a
 * gift (gift_to_email).
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.CartItem;
import dealsbackend.State.Coupon;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;
import dealsbackend.State.Order;
import dealsbackend.State.Variant;

import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class CouponRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register() {
        route("GET", "api/v3/order/coupon/listing-grouped-by-product", CouponRoutes::groupedByProduct);
        route("GET", "api/v3/order/coupon/listing", CouponRoutes::listing);
        route("GET", "m/coupon.php", CouponRoutes::page);
    }

    /** Gives each piece of every paid order its coupon, once; a deal not started yet gives expecting ones. */
    static void issue(State state) {
        int lastId = 0;
        for (Coupon c : state.coupons) {
            lastId = Math.max(lastId, c.id);
        }
        for (Order o : state.orders) {
            if (!o.paid()) continue;
            for (CartItem item : o.items) {
                int issued = 0;
                for (Coupon c : state.coupons) {
                    if (c.order_id.equals(o.id) && c.item_id == item.id) issued++;
                }
                Deal d = state.deal(item.deal_id);
                for (; issued < item.quantity; issued++) {
                    Coupon c = new Coupon();
                    c.id = ++lastId;
                    c.order_id = o.id;
                    c.item_id = item.id;
                    c.deal_id = item.deal_id;
                    c.variant_id = item.variant_id;
                    c.coupon_code = code(CODE_CHARS, 8);
                    c.unique_coupon_code = code("0123456789", 6);
                    c.status = d.started() ? "available" : "expecting";
                    c.expires = d.end.plusDays(60);
                    state.coupons.add(c);
                }
            }
        }
    }

    private static String code(String chars, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return code.toString();
    }

    /** The coupon's order; null once the order is gone. */
    private static Order order(State state, Coupon c) {
        for (Order o : state.orders) {
            if (o.id.equals(c.order_id)) return o;
        }
        return null;
    }

    /** The buyer's coupons, and those bought for the customer as a gift; none of an order that is gone. */
    static boolean visible(State state, Coupon c, Customer customer) {
        Order o = order(state, c);
        return o != null && (o.customer_id == customer.id
                || o.is_gift && o.gift_to_email != null && o.gift_to_email.equalsIgnoreCase(customer.email));
    }

    /**
     * The app's tab keys: available, used, received-as-gift (bought for the customer), gift (the
     * customer's own bought as a gift), expired (available ones past the expiry), refunded and
     * in-expectation.
     */
    static boolean hasStatus(State state, Coupon c, Customer customer, String status) {
        Order o = order(state, c);
        boolean own = o.customer_id == customer.id;
        boolean expired = "available".equals(c.status) && c.expires.isBefore(LocalDateTime.now());
        switch (status) {
            case "available":
                return own && !o.is_gift && "available".equals(c.status) && !expired;
            case "received-as-gift":
                return !own && "available".equals(c.status) && !expired;
            case "gift":
                return own && o.is_gift;
            case "used":
                return "used".equals(c.status) && !(own && o.is_gift);
            case "expired":
                return expired && !(own && o.is_gift);
            case "refunded":
                return "refunded".equals(c.status) && own;
            case "in-expectation":
                return "expecting".equals(c.status) && !(own && o.is_gift);
            default:
                throw new Failure(400, "Unknown coupon status: " + status);
        }
    }

    /**
     * One page of the customer's coupons with the status (CouponsModel), one item per product,
     * newest first: a deal without variants carries its coupons' ids; a deal with variants carries
     * them in its variants, one per variant bought. A sub-deal is its own product (parent_name set).
     */
    static Reply groupedByProduct(Request r) {
        Customer customer = r.requireCustomer();
        String status = r.query("status");
        if (status == null || status.trim().isEmpty()) {
            throw new Failure(400, "status is required");
        }
        issue(r.state);
        Map<Deal, List<Coupon>> groups = new LinkedHashMap<>();
        for (int i = r.state.coupons.size() - 1; i >= 0; i--) {
            Coupon c = r.state.coupons.get(i);
            if (!visible(r.state, c, customer) || !hasStatus(r.state, c, customer, status.trim())) continue;
            Deal d = r.state.deal(c.deal_id);
            if (!groups.containsKey(d)) groups.put(d, new ArrayList<Coupon>());
            groups.get(d).add(c);
        }
        List<Deal> products = new ArrayList<>(groups.keySet());
        int offset = r.offset();
        int end = Math.min(products.size(), offset + r.state.page_size);
        JsonArray items = new JsonArray();
        for (Deal d : products.subList(Math.min(offset, end), end)) {
            items.add(obj("deal", simpleDeal(r, d, groups.get(d)), "data", null));
        }
        Integer next = end < products.size() ? end : null;
        return Reply.ok(obj("error", false, "offset", next,
                "data", obj("total", products.size(), "offset", next, "items", items)));
    }

    /** A product with its coupons (CouponSimpleDeal). */
    private static JsonObject simpleDeal(Request r, Deal d, List<Coupon> coupons) {
        List<String> images = Render.images(r, d);
        String image = images.isEmpty() ? null : images.get(0);
        List<Integer> ids = new ArrayList<>();
        Map<Variant, List<Integer>> byVariant = new LinkedHashMap<>();
        for (Coupon c : coupons) {
            Variant v = d.variant(c.variant_id);
            if (v == null) {
                ids.add(c.id);
            } else {
                if (!byVariant.containsKey(v)) byVariant.put(v, new ArrayList<Integer>());
                byVariant.get(v).add(c.id);
            }
        }
        JsonArray variants = new JsonArray();
        for (Map.Entry<Variant, List<Integer>> e : byVariant.entrySet()) {
            Variant v = e.getKey();
            variants.add(obj("id", v.id, "name", v.title, "title", d.name, "total", e.getValue().size(),
                    "image", v.images.isEmpty() ? image : Render.img(r, v.images.get(0)),
                    "company_id", d.company.id, "company_name", d.company.name, "work_coupon_ids", e.getValue()));
        }
        return obj("id", d.id, "name", null, "parent_name", d.parent == null ? null : d.parent.name, "title", d.name,
                "total", coupons.size(), "image", image, "company_id", d.company.id, "company_name", d.company.name,
                "work_coupon_ids", ids, "variants", variants);
    }

    /**
     * The customer's coupons of the given ids (CouponItemNew), in the order asked, with the product
     * of the first; an id that is not the customer's is 404.
     */
    static Reply listing(Request r) {
        Customer customer = r.requireCustomer();
        List<String> asked = r.query.get("work_coupon_ids");
        if (asked == null || asked.isEmpty()) {
            throw new Failure(400, "work_coupon_ids is required");
        }
        issue(r.state);
        List<Coupon> coupons = new ArrayList<>();
        for (String id : asked) {
            Coupon c = coupon(r.state, id);
            if (c == null || !visible(r.state, c, customer)) {
                throw new Failure(404, "Coupon " + id + " not found.");
            }
            coupons.add(c);
        }
        JsonArray items = new JsonArray();
        List<Integer> ids = new ArrayList<>();
        for (Coupon c : coupons) {
            items.add(couponItem(r.state, c));
            ids.add(c.id);
        }
        return Reply.ok(obj("error", false, "count", items.size(), "total", items.size(), "offset", null,
                "work_coupon_ids", ids, "deal", Render.dealSimple(r, r.state.deal(coupons.get(0).deal_id)),
                "data", obj("items", items)));
    }

    private static Coupon coupon(State state, String id) {
        for (Coupon c : state.coupons) {
            if (String.valueOf(c.id).equals(id == null ? null : id.trim())) return c;
        }
        return null;
    }

    /** One coupon (CouponDetailItem). */
    private static JsonObject couponItem(State state, Coupon c) {
        Deal d = state.deal(c.deal_id);
        Variant v = d.variant(c.variant_id);
        return obj("id", c.id, "name", d.name, "variant_name", v == null ? null : v.title,
                "unique_coupon_code", c.unique_coupon_code, "coupon_code", c.coupon_code,
                "coupon_expiry_date", Render.date(c.expires));
    }

    /**
     * The coupon web page (DetailedCouponWebActivity): ?username=&dealid=&ducid=, the coupon ducid
     * of the customer with that username, of the deal dealid (the coupon's deal or its parent).
     */
    static Reply page(Request r) {
        String username = r.query("username");
        Customer customer = null;
        for (Customer c : r.state.customers) {
            if (c.username != null && c.username.equals(username)) customer = c;
        }
        Coupon c = coupon(r.state, r.query("ducid"));
        Deal d = c == null ? null : r.state.deal(c.deal_id);
        String dealId = r.query("dealid");
        if (customer == null || c == null || !visible(r.state, c, customer)
                || !(String.valueOf(d.id).equals(dealId) || d.parent != null && String.valueOf(d.parent.id).equals(dealId))) {
            return html(404, "<h1>Coupon not found</h1>");
        }
        Variant v = d.variant(c.variant_id);
        boolean expired = "available".equals(c.status) && c.expires.isBefore(LocalDateTime.now());
        return html(200, "<h1>" + esc(d.parent == null ? d.name : d.parent.name + " - " + d.name) + "</h1>"
                + (v == null ? "" : "<h2>" + esc(v.title) + "</h2>")
                + "<p>" + esc(d.company.name) + "</p>"
                + "<p>Holder: " + esc(customer.email) + "</p>"
                + "<p>Code: <b>" + esc(c.coupon_code) + "</b></p>"
                + "<p>PIN: <b>" + esc(c.unique_coupon_code) + "</b></p>"
                + "<p>Valid until: " + c.expires.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "</p>"
                + "<p>Status: " + (expired ? "expired" : esc(c.status)) + "</p>");
    }

    private static Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Coupon</title></head><body>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
