/*
 * Shopping-cart area of the stand-in deals backend: the cart badge count, the cart grouped by
 * company (lines whose deal ended, has not started or sold out leave it and are named in
 * removedItems), quantities, removal, shipping types and messages for the seller, the checkout
 * that turns the ticked lines into one order per company, and promotion codes on those orders.
 * Refusals the app shows from a 200 answer come as {"error":true,"data":{"messages":[...]}}.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.CartItem;
import dealsbackend.State.Company;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;
import dealsbackend.State.Order;
import dealsbackend.State.PromotionCode;
import dealsbackend.State.Variant;

import static dealsbackend.DealsBackend.arr;
import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class CartRoutes {

    static void register() {
        route("GET", "api/v3/shopping-cart/items-count", CartRoutes::itemsCount);
        route("GET", "api/v3/shopping-cart/grouped-by-company", CartRoutes::groupedByCompany);
        route("POST", "api/v3/shopping-cart/change-item-quantity", CartRoutes::changeQuantity);
        route("DELETE", "api/v3/shopping-cart", CartRoutes::remove);
        route("POST", "api/v3/shopping-cart/update-shipping-type", CartRoutes::updateShippingType);
        route("POST", "api/v3/shopping-cart/update-message-for-seller", CartRoutes::updateMessage);
        route("POST", "api/v3/shopping-cart/checkout", CartRoutes::checkout);
        route("POST", "api/v3/promotion-code/apply", CartRoutes::applyPromotionCode);
        route("POST", "api/v3/promotion-code/remove", CartRoutes::removePromotionCode);
    }

    /**
     * The number of pieces in the cart (ShoppingCartItems data.items_count). Without a token the
     * cart is empty (the deal screen asks on every resume, signed in or not); an unknown token is 401.
     */
    static Reply itemsCount(Request r) {
        int count = 0;
        if (r.token() != null) {
            Customer customer = r.requireCustomer();
            for (CartItem item : customer.cart) {
                if (r.state.deal(item.deal_id) != null) count += item.quantity;
            }
        }
        return Reply.data(obj("items_count", count));
    }

    /** A 200 answer the app shows as a refusal. */
    static Reply refusal(String message) {
        return Reply.ok(obj("error", true, "data", obj("messages", arr(message))));
    }

    /**
     * The cart (ShoppingCartModel): one Order per company in data.cartItems, each with its
     * company and lines; data.cart is left for the app to fill.
     */
    static Reply groupedByCompany(Request r) {
        Customer customer = r.requireCustomer();
        JsonArray removed = new JsonArray();
        Map<Integer, List<CartItem>> byCompany = new LinkedHashMap<>();
        for (int i = 0; i < customer.cart.size(); i++) {
            CartItem item = customer.cart.get(i);
            Deal d = r.state.deal(item.deal_id);
            if (d == null || !available(r.state, item)) {
                if (d != null) removed.add(d.name);
                customer.cart.remove(i--);
                continue;
            }
            if (!byCompany.containsKey(d.company.id)) byCompany.put(d.company.id, new ArrayList<CartItem>());
            byCompany.get(d.company.id).add(item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, List<CartItem>> e : byCompany.entrySet()) {
            JsonArray items = new JsonArray();
            for (CartItem item : e.getValue()) {
                items.add(item(r, customer, item));
            }
            groups.add(obj("id", null, "company", Render.company(r, r.state.company(String.valueOf(e.getKey()))),
                    "items", items, "items_count", items.size(), "messages", arr()));
        }
        return Reply.data(obj("cartItems", groups, "cart", obj("items", arr()), "removedItems", removed,
                "allSelected", true, "messages", arr()));
    }

    /** Started, not ended, its variant there and not all sold. */
    static boolean available(State state, CartItem item) {
        Deal d = state.deal(item.deal_id);
        Integer left = state.left(item);
        return d.started() && !d.ended() && (item.variant_id == 0 || d.variant(item.variant_id) != null)
                && (left == null || left > 0);
    }

    /** A line (ShoppingCartDealItem); a sub-deal is both the deal and the subDeal. */
    static JsonObject item(Request r, Customer customer, CartItem item) {
        Deal d = r.state.deal(item.deal_id);
        Variant v = d.variant(item.variant_id);
        JsonElement type = null;
        for (JsonElement t : Render.shippingTypes(d.company)) {
            if (t.getAsJsonObject().get("code").getAsString().equals(item.shipping_type)) type = t;
        }
        return obj("id", item.id, "uuid", item.uuid, "deal", Render.deal(r, d, customer),
                "subDeal", d.parent != null ? Render.deal(r, d, customer) : null,
                "variant", v != null ? Render.variant(r, d, v) : null, "quantity", item.quantity,
                "shipping_type", type, "message_for_seller", item.message_for_seller,
                "is_free_delivery", false, "discount_amount", 0);
    }

    /**
     * An order (models.shoppingcart.Order) with its company, lines and total; payment states as
     * the app's order list names them.
     */
    static JsonObject order(Request r, Order o) {
        Customer customer = r.state.customer(o.customer_id);
        Company co = r.state.company(String.valueOf(o.company_id));
        JsonArray items = new JsonArray();
        int count = 0;
        for (CartItem item : o.items) {
            items.add(item(r, customer, item));
            count += item.quantity;
        }
        String translated = o.paid() ? "Комплектирана" : "failed".equals(o.state) ? "Неуспешна" : "Нова";
        return obj("id", o.id, "unique_id", "GR-" + o.id, "created_at", Render.date(o.created_at),
                "state", o.state, "payment_state", o.paid() ? "paid" : o.state, "payment_state_translated", translated,
                "total", r.state.total(o), "items_count", count, "shipping_price", r.state.shipping(o),
                "message_for_seller", o.items.isEmpty() ? null : o.items.get(0).message_for_seller,
                "company", Render.company(r, co), "items", items, "messages", arr());
    }

    /** The signed-in customer's unpaid orders of the ids (a JSON array of strings); 404 or 409 otherwise. */
    static List<Order> orders(Request r, Customer customer, JsonElement ids) {
        List<Order> orders = new ArrayList<>();
        if (ids == null || !ids.isJsonArray()) return orders;
        for (JsonElement id : ids.getAsJsonArray()) {
            Order o = r.state.order(id.getAsString());
            if (o == null || o.customer_id != customer.id) {
                throw new Failure(404, "No such order: " + id.getAsString());
            }
            if (o.paid()) {
                throw new Failure(409, "The order " + o.id + " is already paid.");
            }
            orders.add(o);
        }
        return orders;
    }

    /** The cart's and the unpaid orders' lines with the uuid. */
    static List<CartItem> lines(Request r, Customer customer, String uuid) {
        List<CartItem> lines = new ArrayList<>();
        for (CartItem item : customer.cart) {
            if (item.uuid.equals(uuid)) lines.add(item);
        }
        for (Order o : r.state.orders) {
            if (o.customer_id != customer.id || o.paid()) continue;
            for (CartItem item : o.items) {
                if (item.uuid.equals(uuid)) lines.add(item);
            }
        }
        if (lines.isEmpty()) {
            throw new Failure(404, "No such item in your cart: " + uuid);
        }
        return lines;
    }

    static JsonObject totals(State state, List<Order> orders) {
        double total = 0, discount = 0, shipping = 0, subtotal = 0;
        for (Order o : orders) {
            total += state.total(o);
            discount += state.discount(o);
            shipping += state.shipping(o);
            subtotal += state.subtotal(o);
        }
        return obj("total", total, "discount", discount, "shipping_total", shipping, "original_total", subtotal + shipping);
    }

    /**
     * A new quantity (ChangeQuantityModel) for the line in the cart and in the given orders; with
     * orders, the answer has their lines and totals (promotion code included).
     */
    static Reply changeQuantity(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        List<Order> orders = orders(r, customer, body.get("order_ids"));
        List<CartItem> lines = lines(r, customer, string(body, "uuid"));
        int quantity;
        try {
            quantity = Integer.parseInt(String.valueOf(string(body, "quantity")).trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "quantity must be a number");
        }
        if (quantity < 1) {
            return refusal("The quantity must be at least 1.");
        }
        Integer left = r.state.left(lines.get(0));
        if (left != null && quantity > left) {
            return refusal("Only " + left + " left of " + r.state.deal(lines.get(0).deal_id).name + ".");
        }
        for (CartItem line : lines) {
            line.quantity = quantity;
        }
        JsonArray items = new JsonArray();
        for (CartItem line : orders.isEmpty() ? customer.cart : lines) {
            items.add(obj("id", line.id, "uuid", line.uuid, "quantity", line.quantity));
        }
        return Reply.ok(obj("error", false, "data", obj("items", items, "messages", arr()),
                "totals", orders.isEmpty() ? null : totals(r.state, orders)));
    }

    /** Removes the cart line of the form field uuid. */
    static Reply remove(Request r) {
        Customer customer = r.requireCustomer();
        String uuid = DealsBackend.first(r.form(), "uuid");
        for (int i = 0; i < customer.cart.size(); i++) {
            if (customer.cart.get(i).uuid.equals(uuid)) {
                customer.cart.remove(i);
                return Reply.data(obj("messages", arr()));
            }
        }
        throw new Failure(404, "No such item in your cart: " + uuid);
    }

    /** One of the company's shipping types (ShippingTypesModel) for the lines of the uuids. */
    static Reply updateShippingType(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        String code = string(body, "shipping_type");
        for (String uuid : strings(body.get("uuids"))) {
            for (CartItem line : lines(r, customer, uuid)) {
                if (r.state.deal(line.deal_id).company.shipping_types.stream().noneMatch(st -> st.code.equals(code))) {
                    throw new Failure(400, "Unknown shipping type: " + code);
                }
                line.shipping_type = code;
            }
        }
        return Reply.data(obj("messages", arr()));
    }

    /** The message for the seller (ShippingTypesMessageModel) on the lines of the uuids; blank clears it. */
    static Reply updateMessage(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        String message = string(body, "message_for_seller");
        for (String uuid : strings(body.get("uuids"))) {
            for (CartItem line : lines(r, customer, uuid)) {
                line.message_for_seller = message == null || message.trim().isEmpty() ? null : message.trim();
            }
        }
        return Reply.data(obj("messages", arr()));
    }

    /** A body field as a string; null when absent or JSON null. */
    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array == null || !array.isJsonArray() || array.getAsJsonArray().size() == 0) {
            throw new Failure(400, "uuids must name the items");
        }
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(e.getAsString());
        }
        return list;
    }

    /**
     * Checks the ticked lines (GData item_ids) and makes one order per company of them (GModel
     * data.order_ids), replacing the customer's unpaid cart orders that held any of them. Lines
     * that can't be bought come back in failed_item_ids with error true.
     */
    static Reply checkout(Request r) {
        Customer customer = r.requireCustomer();
        JsonElement ids = r.json().get("item_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return refusal("Choose the products you want to buy.");
        }
        List<CartItem> lines = new ArrayList<>();
        JsonArray failed = new JsonArray();
        JsonArray messages = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            CartItem line = null;
            for (CartItem item : customer.cart) {
                if (item.id == id.getAsInt()) line = item;
            }
            Deal d = line == null ? null : r.state.deal(line.deal_id);
            Integer left = d == null ? null : r.state.left(line);
            String problem = d == null ? "An item is no longer in your cart."
                    : !available(r.state, line) ? d.name + " can no longer be bought."
                    : left != null && line.quantity > left ? "Only " + left + " left of " + d.name + "." : null;
            if (problem != null) {
                failed.add(id);
                messages.add(problem);
            } else {
                lines.add(line);
            }
        }
        if (failed.size() > 0) {
            return Reply.ok(obj("error", true, "data", obj("failed_item_ids", failed, "messages", messages)));
        }
        for (int i = r.state.orders.size() - 1; i >= 0; i--) {
            Order o = r.state.orders.get(i);
            if (o.customer_id != customer.id || !o.from_cart || o.paid()) continue;
            for (CartItem item : o.items) {
                if (lines.stream().anyMatch(line -> line.uuid.equals(item.uuid))) {
                    r.state.orders.remove(i);
                    break;
                }
            }
        }
        Map<Integer, List<CartItem>> byCompany = new LinkedHashMap<>();
        for (CartItem line : lines) {
            int company = r.state.deal(line.deal_id).company.id;
            if (!byCompany.containsKey(company)) byCompany.put(company, new ArrayList<CartItem>());
            byCompany.get(company).add(line);
        }
        JsonArray orderIds = new JsonArray();
        for (Map.Entry<Integer, List<CartItem>> e : byCompany.entrySet()) {
            orderIds.add(r.state.newOrder(customer, e.getKey(), e.getValue(), true).id);
        }
        return Reply.data(obj("order_ids", orderIds));
    }

    /**
     * A promotion code (PostCouponCodeModel) on the orders: CouponCode with the code and the
     * totals; an unknown code, or orders worth less than the code asks, get a message instead.
     */
    static Reply applyPromotionCode(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        List<Order> orders = orders(r, customer, body.get("order_ids"));
        if (orders.isEmpty()) {
            throw new Failure(400, "order_ids must name the orders");
        }
        String code = string(body, "code");
        PromotionCode p = r.state.promotionCode(code);
        if (p == null) {
            return refusal("The code " + (code == null ? "" : code.trim()) + " is not valid.");
        }
        double subtotal = 0;
        for (Order o : orders) {
            subtotal += r.state.subtotal(o);
        }
        if (subtotal < p.min_total) {
            return refusal("The code " + p.code + " is for orders of " + p.min_total + " MKD or more.");
        }
        for (Order o : orders) {
            o.promotion_code = p.code;
        }
        return Reply.data(obj("messages", arr(), "promotion_code",
                obj("name", p.name, "code", p.code, "description", p.description, "value", p.value),
                "totals", totals(r.state, orders)));
    }

    static Reply removePromotionCode(Request r) {
        Customer customer = r.requireCustomer();
        List<Order> orders = orders(r, customer, r.json().get("order_ids"));
        for (Order o : orders) {
            o.promotion_code = null;
        }
        return Reply.data(obj("messages", arr(), "promotion_code", null, "totals", totals(r.state, orders)));
    }
}
