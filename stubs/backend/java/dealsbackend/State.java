/*
 * In-memory state of the stand-in deals backend, loaded from /seed.json (stubs/backend/seed.json on
 * the test class path) at start and changed by requests. Deal dates are relative to the start
 * ("started_days_ago", "starts_in_days", "days_left"), so the seed never runs out. Option and value
 * ids are given at load: option = deal id * 10 + position, value = option id * 10 + position.
 * Seed customers: ana@example.com / grouper2024, marko@example.com / skopje2024 and
 * elena@example.com / vodno2024, whose coupons and wish list the coupon tests read (stored as
 * SHA-256 of salt + password).
 */
package dealsbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class State {

    public int page_size = 8;
    public List<Category> categories = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Deal> deals = new ArrayList<>();
    public List<Tab> tabs = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public Map<String, JsonArray> lookups = new HashMap<>();
    public List<Order> orders = new ArrayList<>();
    /** Work coupons of paid orders (CouponRoutes issues them). */
    public List<Coupon> coupons = new ArrayList<>();
    public List<PromotionCode> promotion_codes = new ArrayList<>();
    public List<PaymentMethod> payment_methods = new ArrayList<>();
    /** Payments by id. */
    public final transient Map<String, Payment> payments = new HashMap<>();
    private transient int lastItemId;
    private transient int lastOrderId = 1000;

    /** Pre-reservation requests as received (PreReservationRoutes), oldest first. */
    public final transient List<JsonObject> preReservations = new ArrayList<>();

    public List<Newsletter> newsletters = new ArrayList<>();
    /** The app store's listing: package name to the version the store offers (StoreRoutes). */
    public Map<String, String> store_versions = new HashMap<>();
    /** E-mails sent through mobiles_services/send_email and by the account routes, oldest first. */
    public final transient List<Map<String, String>> emails = new ArrayList<>();

    /** Session tokens handed out by the account routes, to customer ids. */
    public final transient Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Codes of all variant options (color, memory...): the catalog filters on these keys. */
    public final transient Set<String> optionCodes = new LinkedHashSet<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Category {
        public String slug;
        public String name;
        public List<Category> children = new ArrayList<>();
        public transient int id;
        public transient Category parent;

        public Category root() {
            return parent == null ? this : parent.root();
        }
    }

    public static class Location {
        public String name;
        public String address;
        public int city_id;
        public String zip;
        public String phone;
        public String email;
        public double lat;
        public double lng;
        public String opens;
        public String closes;
    }

    public static class ShippingType {
        public String code;
        public String name;
        public int price;
        public String threshold;
        public boolean is_default;
    }

    public static class Company {
        public int id;
        public String name;
        public String slug;
        public String email;
        public String phone;
        public String web_page;
        public String facebook_page;
        public String profile;
        public String shipping_info;
        public String work_time;
        public int has_free_shipping;
        public int is_store;
        public int is_reservation;
        public List<Location> locations = new ArrayList<>();
        public List<ShippingType> shipping_types = new ArrayList<>();
    }

    public static class OptionValue {
        public String code;
        public String name;
        /** A "#rrggbb" colour shown as a swatch; null for text values. */
        public String color;
        public transient int id;
    }

    public static class Option {
        public String code;
        public String name;
        public List<OptionValue> values = new ArrayList<>();
        public transient int id;
    }

    public static class Variant {
        public int id;
        public String title;
        /** Option code to value code, e.g. color: black. */
        public Map<String, String> values = new HashMap<>();
        public double original_price;
        public double discounted_price;
        public Integer max_limit;
        public int deal_user_count;
        public List<String> images = new ArrayList<>();

        public boolean soldOut() {
            return max_limit != null && max_limit > 0 && deal_user_count >= max_limit;
        }
    }

    public static class Deal {
        public int id;
        public String slug;
        public String name;
        public String short_name;
        public String description;
        public String conditions;
        public String highlights;
        public int company_id;
        public String category;
        public String product_type = "product";
        public String variant_template;
        public double original_price;
        public double discounted_price;
        public int price_type = 1;
        public int started_days_ago = 3;
        public int starts_in_days;
        public int days_left = 20;
        public Integer max_limit;
        public int deal_user_count;
        public int free_shipping;
        public int is_side_deal;
        public int total_impressions;
        public int timeless_deal;
        /** 1 shows "limited time" on the deal screen instead of the countdown to the end. */
        public int limited_time;
        public boolean has_reservations;
        public String badge;
        /** The all-deals list's DealModel fields: 1 for a recommended deal, 3 for a trip (type), the gift tags. */
        public int featured;
        public int type;
        public List<String> tags = new ArrayList<>();
        public List<String> images = new ArrayList<>();
        public List<Option> options = new ArrayList<>();
        public List<Variant> variants = new ArrayList<>();
        public List<Deal> sub_deals = new ArrayList<>();

        public transient Deal parent;
        public transient Company company;
        public transient Category cat;
        public transient LocalDateTime start;
        public transient LocalDateTime end;

        public Category root() {
            return cat.root();
        }

        /** Categories from the root down to the deal's own. */
        public List<Category> path() {
            List<Category> path = new ArrayList<>();
            for (Category c = cat; c != null; c = c.parent) {
                path.add(0, c);
            }
            return path;
        }

        public boolean started() {
            return !start.isAfter(LocalDateTime.now());
        }

        public boolean ended() {
            return end.isBefore(LocalDateTime.now());
        }

        public boolean soldOut() {
            if (!variants.isEmpty()) {
                for (Variant v : variants) {
                    if (!v.soldOut()) return false;
                }
                return true;
            }
            if (!sub_deals.isEmpty()) {
                for (Deal d : sub_deals) {
                    if (!d.soldOut()) return false;
                }
                return true;
            }
            return max_limit != null && max_limit > 0 && deal_user_count >= max_limit;
        }

        /** The names StatusName knows (Open, Tipped, Upcoming); any other reads as sold out. */
        public String status() {
            if (!started()) return "Upcoming";
            if (soldOut()) return "Sold out";
            return deal_user_count > 0 ? "Tipped" : "Open";
        }

        public int discountPercentage() {
            return original_price > 0 ? (int) Math.round((original_price - discounted_price) * 100 / original_price) : 0;
        }

        public Option option(String code) {
            for (Option o : options) {
                if (o.code.equals(code)) return o;
            }
            return null;
        }

        public Variant variant(int variantId) {
            for (Variant v : variants) {
                if (v.id == variantId) return v;
            }
            return null;
        }

        String text() {
            StringBuilder text = new StringBuilder(name).append(' ').append(company.name);
            for (String s : new String[]{short_name, description}) {
                if (s != null) text.append(' ').append(s);
            }
            for (Category c : path()) {
                text.append(' ').append(c.name);
            }
            return text.toString().toLowerCase();
        }
    }

    public static class HeaderItem {
        public String title;
        public String image;
        public String href;
        public int type_id;
    }

    public static class Header {
        public List<HeaderItem> slider;
        public List<HeaderItem> icons;
        public List<HeaderItem> banners;
    }

    public static class Tab {
        public String name;
        public String query_string = "";
        public String filter_key;
        public String filter_value;
        public boolean has_menu;
        public Header header;
    }

    /**
     * A line of a cart or of an order: a deal or sub-deal (deal_id), its variant (0 for none) and
     * the quantity. id is the number the app sends back as item_ids (given at load when the seed
     * leaves it out); an order's lines are copies of the cart's, with the same uuid and id.
     */
    public static class CartItem {
        public String uuid;
        public int id;
        public int deal_id;
        public int variant_id;
        public int quantity;
        /** Code of one of the company's shipping types; null for the company's default. */
        public String shipping_type;
        public String message_for_seller;

        public CartItem copy() {
            CartItem c = new CartItem();
            c.uuid = uuid;
            c.id = id;
            c.deal_id = deal_id;
            c.variant_id = variant_id;
            c.quantity = quantity;
            c.shipping_type = shipping_type;
            c.message_for_seller = message_for_seller;
            return c;
        }
    }

    /**
     * One company's order, made by the cart checkout (from_cart) or by buy-now. state: "new"
     * until paid, "failed" after a refused payment (it may be paid again), "completed" once paid.
     */
    public static class Order {
        public String id;
        public int customer_id;
        public int company_id;
        public String state = "new";
        public boolean from_cart;
        public List<CartItem> items = new ArrayList<>();
        public Integer address_id;
        public String promotion_code;
        /** wallet, halkbank, pro_credit or monri: the last method a payment was started with. */
        public String payment_method;
        public boolean is_gift;
        public String gift_from_name;
        public String gift_to_name;
        public String gift_to_email;
        public String gift_message;
        public transient LocalDateTime created_at = LocalDateTime.now();
        public transient LocalDateTime paid_at;

        public boolean paid() {
            return "completed".equals(state);
        }
    }

    /** A payment started by payment/initialize for some orders; state pending, paid or failed. */
    public static class Payment {
        public String id;
        public String method;
        public int customer_id;
        public List<String> order_ids = new ArrayList<>();
        public double amount;
        public String integrity_hash;
        public String state = "pending";
    }

    /** A promotion code: "percent" (value %) or "amount" (value denars) off the items of orders worth min_total or more. */
    public static class PromotionCode {
        public String code;
        public String name;
        public String description;
        public String type;
        public int value;
        public int min_total;
    }

    /** A payment method (MethodData); only those enabled in apps are offered. */
    public static class PaymentMethod {
        public String id;
        public String code;
        public String name;
        public boolean is_enabled_in_apps = true;
        /** The companies whose orders it is offered for (the bank that takes their cards); null for all. */
        public List<Integer> company_ids;
    }

    public static class Customer {
        public int id;
        public String email;
        public String username;
        public String salt;
        public String password_hash;
        public String first_name;
        public String last_name;
        public String phone;
        public String address;
        public String zip_code;
        public int gender_id;
        public String date_of_birth;
        public int country_id;
        public int city_id;
        public Integer municipality_id;
        public int education_id;
        public int employment_id;
        public int relationship_id;
        public int income_range_id;
        public boolean has_children;
        public boolean has_car;
        public boolean does_sport;
        public boolean own_home;
        public boolean newsletter;
        public String avatar;
        public double balance;
        public List<Integer> wishlist = new ArrayList<>();
        public List<CartItem> cart = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        /** Ids of the newsletters (e-mail reports) the customer gets. */
        public List<Integer> newsletters = new ArrayList<>();
        public String fb_user_id;
        public String google_user_id;
        /** 1 asks the app to log out (GrouperNavigationView); the next logout clears it. */
        public int mobile_reset;
        /** The app told us (saved_card, unsaved_card) that it remembers a card. */
        public boolean has_saved_card;
    }

    /** A newsletter (e-mail report) customers can subscribe to. */
    public static class Newsletter {
        public int id;
        public String name;
    }

    /** A delivery address of a customer (customer/addresses); ids are unique over all customers. */
    public static class Address {
        public int id;
        public String full_name;
        public String address;
        public String phone_number;
        public int city_id;
        public Integer municipality_id;
        public boolean is_default;
    }

    /**
     * A work coupon of one piece of a paid order's line (order_id, item_id: the CartItem id): the
     * code and the pin the company checks. The buyer's, or the gift's receiver's (gift_to_email).
     */
    public static class Coupon {
        public int id;
        public String order_id;
        public int item_id;
        public int deal_id;
        public int variant_id;
        public String coupon_code;
        public String unique_coupon_code;
        /** available, used, refunded or expecting (not valid yet); an available one past its expiry is expired. */
        public String status = "available";
        /** Days from the start to the expiry (negative: expired); none gives 60 days after the deal ends. */
        public Integer expires_in_days;
        public transient LocalDateTime expires;
    }

    public static State load() {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("/seed.json is not on the class path (stubs/backend is a test resource root)");
        }
        State state = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        state.link();
        return state;
    }

    private void link() {
        int[] ids = {0};
        linkCategories(categories, null, ids);
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (Deal d : deals) {
            d.company = company(String.valueOf(d.company_id));
            d.cat = category(d.category);
            if (d.company == null || d.cat == null) {
                throw new IllegalStateException("Deal " + d.id + " names an unknown company or category");
            }
            d.start = d.starts_in_days > 0 ? now.plusDays(d.starts_in_days) : now.minusDays(d.started_days_ago);
            d.end = now.plusDays(d.days_left);
            for (int i = 0; i < d.options.size(); i++) {
                Option o = d.options.get(i);
                o.id = d.id * 10 + i + 1;
                optionCodes.add(o.code);
                for (int j = 0; j < o.values.size(); j++) {
                    o.values.get(j).id = o.id * 10 + j + 1;
                }
            }
            for (Deal sub : d.sub_deals) {
                sub.parent = d;
                sub.company = d.company;
                sub.cat = d.cat;
                sub.start = d.start;
                sub.end = d.end;
                sub.product_type = d.product_type;
            }
            // Deals with variants or sub-deals show the cheapest of them and the sum of the buyers.
            List<Object> priced = new ArrayList<Object>(d.variants.isEmpty() ? d.sub_deals : d.variants);
            if (!priced.isEmpty()) {
                d.deal_user_count = 0;
                d.discounted_price = Double.MAX_VALUE;
                for (Object p : priced) {
                    double discounted = p instanceof Variant ? ((Variant) p).discounted_price : ((Deal) p).discounted_price;
                    double original = p instanceof Variant ? ((Variant) p).original_price : ((Deal) p).original_price;
                    d.deal_user_count += p instanceof Variant ? ((Variant) p).deal_user_count : ((Deal) p).deal_user_count;
                    if (discounted < d.discounted_price) {
                        d.discounted_price = discounted;
                        d.original_price = original;
                    }
                }
            }
        }
        for (Coupon c : coupons) {
            c.expires = c.expires_in_days != null ? now.plusDays(c.expires_in_days) : deal(c.deal_id).end.plusDays(60);
        }
        for (Customer c : customers) {
            for (CartItem item : c.cart) {
                lastItemId = Math.max(lastItemId, item.id);
            }
        }
        for (Customer c : customers) {
            for (CartItem item : c.cart) {
                if (item.id == 0) item.id = ++lastItemId;
            }
        }
    }

    private static void linkCategories(List<Category> list, Category parent, int[] ids) {
        for (Category c : list) {
            c.id = ++ids[0];
            c.parent = parent;
            linkCategories(c.children, c, ids);
        }
    }

    /** A deal or a sub-deal by id; null when there is none. */
    public Deal deal(int id) {
        for (Deal d : deals) {
            if (d.id == id) return d;
            for (Deal sub : d.sub_deals) {
                if (sub.id == id) return sub;
            }
        }
        return null;
    }

    public Deal dealBySlug(String slug) {
        for (Deal d : deals) {
            if (d.slug.equalsIgnoreCase(slug)) return d;
            for (Deal sub : d.sub_deals) {
                if (sub.slug.equalsIgnoreCase(slug)) return sub;
            }
        }
        return null;
    }

    /** By id or slug. */
    public Company company(String idOrSlug) {
        for (Company c : companies) {
            if (String.valueOf(c.id).equals(idOrSlug) || c.slug.equalsIgnoreCase(idOrSlug)) return c;
        }
        return null;
    }

    /** By slug or name, at any level. */
    public Category category(String slugOrName) {
        return findCategory(categories, slugOrName);
    }

    private static Category findCategory(List<Category> list, String slugOrName) {
        for (Category c : list) {
            if (c.slug.equalsIgnoreCase(slugOrName) || c.name.equalsIgnoreCase(slugOrName)) return c;
            Category found = findCategory(c.children, slugOrName);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The listed deals (not sub-deals, not ended) that match every query key except the ignored
     * ones. Keys: search, root_taxon/section, category, company/company_id (id or slug),
     * company_slug, is_side_deal, free_shipping, product_type, min_price, max_price and the variant
     * option codes (color=black); a key given several times (key[]=a&key[]=b) matches any of its
     * values. Other keys (offset, order...) and empty values do not filter.
     */
    public List<Deal> find(Map<String, List<String>> query, String... ignored) {
        List<String> skip = Arrays.asList(ignored);
        List<Deal> found = new ArrayList<>();
        for (Deal d : deals) {
            if (d.ended()) continue;
            boolean match = true;
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (!skip.contains(e.getKey()) && !matches(d, e.getKey(), nonBlank(e.getValue()))) {
                    match = false;
                    break;
                }
            }
            if (match) found.add(d);
        }
        return found;
    }

    private boolean matches(Deal d, String key, List<String> values) {
        if (values.isEmpty()) return true;
        switch (key) {
            case "search":
                for (String word : values) {
                    if (!d.text().contains(word.toLowerCase())) return false;
                }
                return true;
            case "root_taxon":
            case "section":
                return anyEquals(values, d.root().slug, d.root().name);
            case "category":
                for (Category c : d.path()) {
                    if (anyEquals(values, c.slug, c.name)) return true;
                }
                return false;
            case "company":
            case "company_id":
                return anyEquals(values, String.valueOf(d.company.id), d.company.slug);
            case "company_slug":
                return anyEquals(values, d.company.slug);
            case "is_side_deal":
                return anyEquals(values, String.valueOf(d.is_side_deal), d.is_side_deal == 1 ? "true" : "false");
            case "free_shipping":
                return anyEquals(values, String.valueOf(d.free_shipping), d.free_shipping == 1 ? "true" : "false");
            case "product_type":
                return anyEquals(values, d.product_type);
            case "min_price":
                return d.discounted_price >= number(key, values.get(0));
            case "max_price":
                return d.discounted_price <= number(key, values.get(0));
            default:
                if (!optionCodes.contains(key)) return true;
                for (Variant v : d.variants) {
                    if (v.values.get(key) != null && anyEquals(values, v.values.get(key))) return true;
                }
                return false;
        }
    }

    private static List<String> nonBlank(List<String> values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) list.add(v.trim());
        }
        return list;
    }

    private static boolean anyEquals(List<String> values, String... candidates) {
        for (String v : values) {
            for (String c : candidates) {
                if (c != null && c.equalsIgnoreCase(v)) return true;
            }
        }
        return false;
    }

    private static double number(String key, String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new DealsBackend.Failure(400, key + " must be a number");
        }
    }

    /** Sorts by an order key of the app's sort_options_keys; empty or "recommended" keeps the seed order. */
    public static void sort(List<Deal> deals, String order) {
        if (order == null || order.trim().isEmpty() || order.trim().equals("recommended")) return;
        Comparator<Deal> comparator;
        switch (order.trim()) {
            case "end_date_asc":
                comparator = Comparator.comparing((Deal d) -> d.end);
                break;
            case "price_asc":
                comparator = Comparator.comparingDouble((Deal d) -> d.discounted_price);
                break;
            case "price_desc":
                comparator = Comparator.comparingDouble((Deal d) -> -d.discounted_price);
                break;
            case "savings_desc":
                comparator = Comparator.comparingDouble((Deal d) -> d.discounted_price - d.original_price);
                break;
            case "popularity_desc":
                comparator = Comparator.comparingInt((Deal d) -> -d.total_impressions);
                break;
            case "discount_desc":
                comparator = Comparator.comparingInt((Deal d) -> -d.discountPercentage());
                break;
            case "buyers_desc":
                comparator = Comparator.comparingInt((Deal d) -> -d.deal_user_count);
                break;
            default:
                throw new DealsBackend.Failure(400, "Unknown order: " + order);
        }
        deals.sort(comparator);
    }

    public Customer customer(int id) {
        for (Customer c : customers) {
            if (c.id == id) return c;
        }
        return null;
    }

    public Customer customerByEmail(String email) {
        for (Customer c : customers) {
            if (c.email.equalsIgnoreCase(email == null ? "" : email.trim())) return c;
        }
        return null;
    }

    /** The customer of a session token; null for none or an unknown one. */
    public Customer customerByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : customer(id);
    }

    public String issueToken(Customer customer) {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, customer.id);
        return token;
    }

    public static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkPassword(Customer customer, String password) {
        return password != null && hash(customer.salt, password).equals(customer.password_hash);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** An entry of a lookup list (countries, cities, municipalities, genders, ...) by id; null if none. */
    public JsonObject lookup(String kind, int id) {
        JsonArray list = lookups.get(kind);
        if (list != null) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new cart line with a fresh uuid and id. */
    public CartItem newCartItem(int dealId, int variantId, int quantity) {
        CartItem item = new CartItem();
        item.id = ++lastItemId;
        item.uuid = "c-" + item.id;
        item.deal_id = dealId;
        item.variant_id = variantId;
        item.quantity = quantity;
        return item;
    }

    /** A new order of the customer for the company's lines, kept in orders. */
    public Order newOrder(Customer customer, int companyId, List<CartItem> items, boolean fromCart) {
        int id = lastOrderId;
        for (Order o : orders) {
            id = Math.max(id, Integer.parseInt(o.id));
        }
        Order order = new Order();
        order.id = String.valueOf(lastOrderId = id + 1);
        order.customer_id = customer.id;
        order.company_id = companyId;
        order.from_cart = fromCart;
        for (CartItem item : items) {
            order.items.add(item.copy());
        }
        orders.add(order);
        return order;
    }

    public Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id == null ? null : id.trim())) return o;
        }
        return null;
    }

    /** The price of one piece of a line: its variant's, else its deal's or sub-deal's. */
    public double unitPrice(CartItem item) {
        Deal d = deal(item.deal_id);
        Variant v = d == null ? null : d.variant(item.variant_id);
        return v != null ? v.discounted_price : d == null ? 0 : d.discounted_price;
    }

    /** Pieces still to be had of a line's variant or deal; null when unlimited. */
    public Integer left(CartItem item) {
        Deal d = deal(item.deal_id);
        Variant v = d.variant(item.variant_id);
        Integer max = v != null ? v.max_limit : d.max_limit;
        int sold = v != null ? v.deal_user_count : d.deal_user_count;
        return max == null || max <= 0 ? null : Math.max(0, max - sold);
    }

    public double subtotal(Order o) {
        double sum = 0;
        for (CartItem item : o.items) {
            sum += item.quantity * unitPrice(item);
        }
        return sum;
    }

    /**
     * The order's shipping type: the one its first line names, else the company's default; null
     * when the company ships nothing.
     */
    public ShippingType shippingType(Order o) {
        Company co = company(String.valueOf(o.company_id));
        String code = o.items.isEmpty() ? null : o.items.get(0).shipping_type;
        ShippingType chosen = null;
        for (ShippingType st : co.shipping_types) {
            if (code != null ? st.code.equals(code) : st.is_default) chosen = st;
        }
        return chosen;
    }

    /** The shipping price; a "flat" type with a threshold is free once the items come to more than it. */
    public int shipping(Order o) {
        ShippingType st = shippingType(o);
        if (st == null) return 0;
        if ("flat".equals(st.code) && st.threshold != null && !st.threshold.isEmpty()
                && subtotal(o) > Double.parseDouble(st.threshold)) {
            return 0;
        }
        return st.price;
    }

    public PromotionCode promotionCode(String code) {
        for (PromotionCode p : promotion_codes) {
            if (p.code.equalsIgnoreCase(code == null ? "" : code.trim())) return p;
        }
        return null;
    }

    /**
     * The order's share of its promotion code's discount. A code counts over all the unpaid orders
     * it is applied to: a percent of each order's items, or an amount taken from them in order.
     */
    public double discount(Order o) {
        PromotionCode p = promotionCode(o.promotion_code);
        if (p == null) return 0;
        if ("percent".equals(p.type)) {
            return Math.round(subtotal(o) * p.value / 100.0);
        }
        double left = p.value;
        for (Order other : orders) {
            if (other.customer_id != o.customer_id || !p.code.equals(other.promotion_code) || other.paid()) continue;
            double share = Math.min(left, subtotal(other));
            if (other == o) return share;
            left -= share;
        }
        return 0;
    }

    public double total(Order o) {
        return subtotal(o) + shipping(o) - discount(o);
    }

    /** Marks the order paid: the pieces count as sold and its lines leave the customer's cart. */
    public void pay(Order o) {
        o.state = "completed";
        o.paid_at = LocalDateTime.now();
        Customer customer = customer(o.customer_id);
        for (CartItem item : o.items) {
            Deal d = deal(item.deal_id);
            Variant v = d.variant(item.variant_id);
            if (v != null) v.deal_user_count += item.quantity;
            d.deal_user_count += item.quantity;
            if (d.parent != null) d.parent.deal_user_count += item.quantity;
            for (int i = customer.cart.size() - 1; i >= 0; i--) {
                if (customer.cart.get(i).uuid.equals(item.uuid)) customer.cart.remove(i);
            }
        }
    }
}
