/*
 * JSON shapes of the stand-in deals backend, as the app's models parse them (field names of
 * com.alrevia.mk.models.*): deals (Deal, DealSimple), companies, locations, variants, category
 * nodes (DynamicTabsData), customers (User, UserProfile) and the backend's date objects.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Category;
import dealsbackend.State.Company;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;
import dealsbackend.State.Location;
import dealsbackend.State.ShippingType;
import dealsbackend.State.Variant;

import static dealsbackend.DealsBackend.arr;
import static dealsbackend.DealsBackend.obj;

public final class Render {

    public static final String TIMEZONE = "Europe/Skopje";
    /** Denars to the euro, for the *_euros prices. */
    private static final double MKD_PER_EUR = 61.5;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS");

    private Render() {
    }

    /** Company and location texts come as "" when unset: the location section trims them unchecked. */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** A seed image path ("/img/x.png") as an absolute URL of this server. */
    public static String img(Request r, String path) {
        return path == null ? null : path.startsWith("/") ? r.base() + path : path;
    }

    public static List<String> imgs(Request r, List<String> paths) {
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add(img(r, path));
        }
        return urls;
    }

    /** The deal's images, or its parent's for a sub-deal without its own. */
    public static List<String> images(Request r, Deal d) {
        return imgs(r, d.images.isEmpty() && d.parent != null ? d.parent.images : d.images);
    }

    /** The backend's date object: {"date":"2024-05-01 10:00:00.000000","timezone_type":3,"timezone":...}. */
    public static JsonObject date(LocalDateTime time) {
        return time == null ? null : obj("date", time.format(DATE), "timezone_type", 3, "timezone", TIMEZONE);
    }

    /** Translations with the same name in mk and en (the app reads mk). */
    public static JsonObject tr(String name, String slug) {
        JsonObject language = obj("name", name, "description", null, "slug", slug);
        return obj("mk", language, "en", language);
    }

    /** A catalog tile (DealSimple). */
    public static JsonObject dealSimple(Request r, Deal d) {
        List<String> images = images(r, d);
        String image = images.isEmpty() ? null : images.get(0);
        return obj("id", d.id, "company_id", String.valueOf(d.company.id), "company_name", d.company.name,
                "title", d.name, "parent_name", d.parent == null ? null : d.parent.name,
                "image", image, "main_image", image,
                "original_price", d.original_price, "discounted_price", d.discounted_price,
                "discount_percentage", d.discountPercentage(), "price_type", d.price_type,
                "deal_user_count", d.deal_user_count, "free_shipping", d.free_shipping,
                "is_subdeal_available", !d.sub_deals.isEmpty(),
                "has_variants", !d.variants.isEmpty(), "variants_count", d.variants.size());
    }

    /**
     * A deal of the all-deals list (models.DealModel): the dates also as Dates (ISO 8601 with the
     * offset, which Gson reads), the company's first location, the gift tags comma-separated.
     */
    public static JsonObject dealModel(Request r, Deal d) {
        List<String> images = images(r, d);
        Location l = d.company.locations.isEmpty() ? null : d.company.locations.get(0);
        return obj("id", d.id, "title", d.name, "price", d.discounted_price, "originalPrice", d.original_price,
                "discountPercent", d.discountPercentage(), "imagePath", images.isEmpty() ? null : images.get(0),
                "companyName", d.company.name, "categoryId", d.cat.id, "categoryName", d.cat.name,
                "featured", d.featured, "type", d.type, "tags", String.join(",", d.tags), "slug", d.slug,
                "kupeni", d.deal_user_count, "dealViewCount", d.total_impressions,
                "startDateString", d.start.format(DATE), "endDateString", d.end.format(DATE),
                "startDate", iso(d.start), "endDate", iso(d.end),
                "latitude", l == null ? null : String.valueOf(l.lat), "longitude", l == null ? null : String.valueOf(l.lng));
    }

    private static String iso(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** A whole deal (models.deals.Deal); is_wished for the given customer, who may be null. */
    public static JsonObject deal(Request r, Deal d, Customer customer) {
        Company co = d.company;
        List<String> images = images(r, d);
        String image = images.isEmpty() ? null : images.get(0);
        StringBuilder categories = new StringBuilder();
        for (Category c : d.path()) {
            categories.append(categories.length() == 0 ? "" : " > ").append(c.name);
        }
        JsonArray locations = new JsonArray();
        for (Location l : co.locations) {
            locations.add(location(r, l));
        }
        return obj("id", d.id, "unique_id", "D" + d.id, "slug", d.slug,
                "name", d.name, "short_name", d.short_name, "coupon_name", d.name,
                "parent_id", d.parent == null ? null : d.parent.id, "parent_name", d.parent == null ? null : d.parent.name,
                "description", d.description, "conditions", d.conditions,
                "coupon_highlights", d.highlights, "coupon_highlights_excerpt", d.highlights,
                "company_info", companyInfo(r, co), "company", company(r, co), "company_available_locations", locations,
                "start_date", date(d.start), "end_date", date(d.end),
                "coupon_start_date", date(d.start), "coupon_expiry_date", date(d.end.plusDays(60)),
                "coupons_second_start_date", null, "coupons_third_start_date", null,
                "status_name", d.status(), "product_type", productType(d.product_type),
                "variant_template", obj("id", d.variant_template,
                        "name", d.variant_template, "is_active", d.variant_template != null, "code", d.variant_template),
                "original_price", d.original_price, "discounted_price", d.discounted_price,
                "discount_amount", d.original_price - d.discounted_price, "discount_percentage", d.discountPercentage(),
                "commission_percentage", 10, "price_type", d.price_type,
                "max_limit", d.max_limit, "deal_user_count", d.deal_user_count,
                "limited_quantity", d.max_limit != null ? 1 : 0, "limited_time", d.limited_time,
                "timeless_deal", d.timeless_deal, "is_reservation", co.is_reservation, "has_reservations", d.has_reservations,
                "is_sub_reservation", 0, "sub_reservation", 0, "is_subdeal_available", !d.sub_deals.isEmpty(),
                "free_shipping", d.free_shipping, "is_side_deal", d.is_side_deal,
                "total_impressions", d.total_impressions, "views_today", String.valueOf(d.total_impressions / 30),
                "is_viewed", false, "is_wished", customer != null && customer.wishlist.contains(d.id),
                "main_image", image, "thumbnail_image", image, "thumbnails", images, "badge", img(r, d.badge),
                "category", d.cat.name, "category_section_name", d.root().name, "root_taxon", d.root().name,
                "categoriesTaxonString", categories.toString(), "categories_analytics", categories.toString(),
                "tagsTaxonString", "", "tags_analytics", "",
                "has_variants", !d.variants.isEmpty(), "variants_count", d.variants.size(), "invoices_count", 0,
                "legal_entity_invoice_type_name", null, "agent", null);
    }

    public static JsonObject productType(String code) {
        String name = code.substring(0, 1).toUpperCase() + code.substring(1);
        return obj("id", code, "code", code, "translations", tr(name, code), "created_at", null, "updated_at", null);
    }

    /** A variant (models.variants.Variant) of a deal. */
    public static JsonObject variant(Request r, Deal d, Variant v) {
        StringBuilder hash = new StringBuilder();
        for (State.Option o : d.options) {
            hash.append(hash.length() == 0 ? "" : "-").append(v.values.get(o.code));
        }
        int percentage = v.original_price > 0 ? (int) Math.round((v.original_price - v.discounted_price) * 100 / v.original_price) : 0;
        return obj("id", v.id, "name", v.title, "title", v.title, "description", null,
                "original_price", v.original_price, "discounted_price", v.discounted_price, "discount_percentage", percentage,
                "original_price_euros", Math.round(v.original_price / MKD_PER_EUR), "discounted_price_euros", Math.round(v.discounted_price / MKD_PER_EUR),
                "images", imgs(r, v.images), "max_limit", v.max_limit == null ? 0 : v.max_limit, "max_limit_per_user", 0,
                "deal_user_count", v.deal_user_count, "end_date", date(d.end), "selection_hash", hash.toString(),
                "commission_percentage", 10, "expired", v.soldOut());
    }

    /** The short company block of a deal (Company_Info). */
    public static JsonObject companyInfo(Request r, Company co) {
        return obj("id", String.valueOf(co.id), "name", co.name, "slug", co.slug, "email", text(co.email), "url", text(co.web_page),
                "company_profile", text(co.profile), "shipping_info", text(co.shipping_info), "has_free_shipping", co.has_free_shipping,
                "facebook_page", text(co.facebook_page), "shipping_types", shippingTypes(co));
    }

    /** A company (models.deals.Company). */
    public static JsonObject company(Request r, Company co) {
        JsonArray locations = new JsonArray();
        for (Location l : co.locations) {
            locations.add(location(r, l));
        }
        return obj("id", co.id, "name", co.name, "slug", co.slug, "contact_email", text(co.email), "phone", text(co.phone),
                "web_page", text(co.web_page), "url", text(co.web_page), "facebook_page", text(co.facebook_page),
                "has_free_shipping", co.has_free_shipping, "is_reservation", co.is_reservation, "is_store", co.is_store,
                "main_location", locations.size() > 0 ? locations.get(0) : null, "locations", locations,
                "work_time", arr(co.work_time), "shipping_types", shippingTypes(co));
    }

    public static JsonArray shippingTypes(Company co) {
        JsonArray types = new JsonArray();
        for (ShippingType st : co.shipping_types) {
            types.add(obj("code", st.code, "description", st.name, "price", st.price, "threshold", st.threshold,
                    "is_default", st.is_default, "selected", st.is_default, "translations", tr(st.name, st.code)));
        }
        return types;
    }

    /** A location (CompanyLocation) open every day from opens to closes. */
    public static JsonObject location(Request r, Location l) {
        JsonObject city = r.state.lookup("cities", l.city_id);
        JsonObject country = city == null || !city.has("country_id") ? null : r.state.lookup("countries", city.get("country_id").getAsInt());
        JsonArray hours = new JsonArray();
        for (DayOfWeek day : DayOfWeek.values()) {
            String name = day.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            hours.add(obj("id", String.valueOf(day.getValue()),
                    "weekday", obj("id", String.valueOf(day.getValue()), "code", name, "translations", tr(name, name.toLowerCase())),
                    "opening_time", l.opens + ":00", "closing_time", l.closes + ":00"));
        }
        String cityName = city == null ? "" : ", " + city.get("name").getAsString();
        return obj("address1", l.name, "address_one", l.address, "address_two", null, "address", l.address + cityName,
                "email", text(l.email), "phone", text(l.phone), "country", country, "city", city, "zip", l.zip, "url", null,
                "latitude", l.lat, "longitude", l.lng, "working_hours", hours);
    }

    /** A category as a menu or tab node (DynamicTabsData) with the number of the given deals in it. */
    public static JsonObject categoryNode(Category c, int count, JsonArray children) {
        String n = String.valueOf(count);
        return obj("name", c.name, "translations", tr(c.name, c.slug), "type", "category",
                "filter_key", c.parent == null ? "root_taxon" : "category", "filter_value", c.slug,
                "product_filtered_count", n, "deal_count", n, "deal_filtered_count", n, "children", children);
    }

    /** A customer (models.user.User) with the profile. */
    public static JsonObject customer(Request r, Customer c) {
        State s = r.state;
        JsonObject gender = s.lookup("genders", c.gender_id);
        JsonObject profile = obj("id", c.id, "is_default", true, "username", c.username, "email", c.email,
                "first_name", c.first_name, "last_name", c.last_name, "middle_name", null,
                "full_name", c.first_name + " " + c.last_name, "phone", c.phone, "phone_number", c.phone,
                "address", c.address, "zip_code", c.zip_code, "gender", gender,
                "country", s.lookup("countries", c.country_id), "city", s.lookup("cities", c.city_id), "city_id", c.city_id,
                "municipality", c.municipality_id == null ? null : s.lookup("municipalities", c.municipality_id),
                "municipality_id", c.municipality_id,
                "date_of_birth", c.date_of_birth == null ? null : obj("date", c.date_of_birth + " 00:00:00.000000", "timezone_type", 3, "timezone", TIMEZONE),
                "education", s.lookup("educations", c.education_id), "employment", s.lookup("employments", c.employment_id),
                "relationship", s.lookup("relationships", c.relationship_id), "income_range", s.lookup("income_ranges", c.income_range_id),
                "has_children", c.has_children, "has_car", c.has_car, "does_sport", c.does_sport, "own_home", c.own_home,
                "terms_and_conditions", true, "email_newsletter", c.newsletter);
        return obj("id", String.valueOf(c.id), "email", c.email, "username", c.username, "avatar", img(r, c.avatar),
                "available_balance_amount", String.valueOf(Math.round(c.balance)),
                "gender", gender == null ? null : gender.get("name").getAsString().toLowerCase(),
                "date_of_birth", c.date_of_birth, "mobile_reset", c.mobile_reset, "fb_user_id", c.fb_user_id, "profile", profile);
    }
}
