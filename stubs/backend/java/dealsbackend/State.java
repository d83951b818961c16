/*
 * In-memory state of the stand-in deals backend, loaded from /seed.json (stubs/backend/seed.json on
 * the test class path) at start and changed by requests. Deal dates are relative to the start
 * ("started_days_ago", "starts_in_days", "days_left"), so the seed never runs out. Option and value
 * ids are given at load: option = deal id * 10 + position, value = option id * 10 + position.
 * Seed customers: ana@example.com / grouper2024 and marko@example.com / skopje2024 (stored as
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
        public boolean has_reservations;
        public String badge;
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

    public static class CartItem {
        public String uuid;
        public int deal_id;
        public int variant_id;
        public int quantity;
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
}
