/*
 * Catalog area of the stand-in deals backend: tabs, the catalog and its filters, the category
 * menu, deal details, images, companies, variant options, sub-deals and the generated images
 * under /img/.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Category;
import dealsbackend.State.Company;
import dealsbackend.State.Deal;
import dealsbackend.State.HeaderItem;
import dealsbackend.State.Option;
import dealsbackend.State.OptionValue;
import dealsbackend.State.Tab;
import dealsbackend.State.Variant;

import static dealsbackend.DealsBackend.arr;
import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.parseQuery;
import static dealsbackend.DealsBackend.route;

final class CatalogRoutes {

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    static void register() {
        route("GET", "api/v3/product/tabs", CatalogRoutes::tabs);
        route("GET", "api/v3/product/catalog", CatalogRoutes::catalog);
        route("GET", "api/v3/product/catalog/filters", CatalogRoutes::filters);
        route("GET", "api/v3/menu", CatalogRoutes::menu);
        route("GET", "api/v3/deals/additional-categories-filters", CatalogRoutes::menu);
        route("GET", "api/v3/product/details/{id}", r -> details(r, r.state.deal(r.intParam("id"))));
        route("GET", "api/v3/product/details/{slug}/s", CatalogRoutes::detailsBySlug);
        route("GET", "api/v3/product/{id}/images", CatalogRoutes::images);
        route("GET", "api/v3/company/{id}", CatalogRoutes::company);
        route("GET", "api/v3/product/variant/options/{deal_id}", CatalogRoutes::variantOptions);
        route("GET", "api/v3/product/{id}/subproducts", CatalogRoutes::subDeals);
        route("GET", "img/{name}", CatalogRoutes::image);
        route("GET", "deal_categories/all_products/format:json", CatalogRoutes::allDeals);
    }

    /** The tabs (DynamicTabs) with their headers, counts and the categories under each tab's root. */
    static Reply tabs(Request r) {
        State s = r.state;
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < s.tabs.size(); i++) {
            Tab tab = s.tabs.get(i);
            Map<String, List<String>> query = parseQuery(tab.query_string);
            List<Deal> deals = s.find(query);
            Category root = query.containsKey("root_taxon") ? s.category(query.get("root_taxon").get(0)) : null;
            String count = String.valueOf(deals.size());
            tabs.add(obj("name", tab.name, "index", i, "type", "deals",
                    "translations", Render.tr(tab.name, tab.filter_value), "active", 1, "date_from", null, "date_to", null,
                    "has_menu", tab.has_menu, "query_string", tab.query_string,
                    "filter_key", tab.filter_key, "filter_value", tab.filter_value,
                    "product_filtered_count", count, "deal_count", count, "deal_filtered_count", count,
                    "header", tab.header == null ? null : obj("slider", header(r, tab.header.slider),
                            "icons", header(r, tab.header.icons), "banners", header(r, tab.header.banners)),
                    "children", menuNodes(root != null ? root.children : s.categories, deals)));
        }
        return Reply.data(obj("tabs", tabs));
    }

    private static JsonArray header(Request r, List<HeaderItem> items) {
        JsonArray array = new JsonArray();
        if (items != null) {
            for (HeaderItem item : items) {
                array.add(obj("title", item.title, "image_url", Render.img(r, item.image), "href", item.href, "type_id", item.type_id));
            }
        }
        return array;
    }

    /** One page of the matching deals (DealSimpleData); data.offset is the next page's offset, null on the last. */
    static Reply catalog(Request r) {
        List<Deal> deals = r.state.find(r.query);
        State.sort(deals, r.query("order"));
        int offset = r.offset();
        int end = Math.min(deals.size(), offset + r.state.page_size);
        JsonArray items = new JsonArray();
        for (Deal d : deals.subList(Math.min(offset, end), end)) {
            items.add(Render.dealSimple(r, d));
        }
        return Reply.data(obj("items", items, "total", deals.size(), "count", items.size(),
                "offset", end < deals.size() ? end : null, "messages", arr()));
    }

    /** Every listed deal as a DealModel (RestConstants.ALL_DEALS). */
    static Reply allDeals(Request r) {
        JsonArray deals = new JsonArray();
        for (Deal d : r.state.find(new HashMap<>())) {
            deals.add(Render.dealModel(r, d));
        }
        return Reply.data(deals);
    }

    /**
     * The filters (FilterModel) for the deals the query matches: a category taxonomy, companies,
     * the variant options (a checkbox group: one heading per option, a check box per value) and a
     * price range. Each group is counted without its own key, so picking a value keeps the others
     * of that group on offer.
     */
    static Reply filters(Request r) {
        State s = r.state;
        JsonArray groups = new JsonArray();

        List<Deal> byCategory = s.find(r.query, "category");
        groups.add(obj("type", "taxonomies", "name", "Categories", "filters", arr(
                obj("name", "Category", "translations", Render.tr("Category", "category"), "type", "category",
                        "filter_key", "category", "filter_value", null, "config", obj("refinement_type", "category"),
                        "deal_filtered_count", byCategory.size(), "children", categoryOptions(s.categories, byCategory)))));

        List<Deal> byCompany = s.find(r.query, "company", "company_id", "company_slug");
        JsonArray companies = new JsonArray();
        for (Company co : s.companies) {
            int count = 0;
            for (Deal d : byCompany) {
                if (d.company == co) count++;
            }
            if (count > 0) {
                companies.add(option(co.id, co.slug, co.name, "company", co.slug, count, new JsonArray()));
            }
        }
        groups.add(optionsGroup("Companies", "Company", "company", companies, byCompany.size()));

        JsonArray options = new JsonArray();
        for (String code : s.optionCodes) {
            List<Deal> byOption = s.find(r.query, code);
            Map<String, JsonObject> values = new LinkedHashMap<>();
            Map<String, Integer> counts = new HashMap<>();
            String name = code;
            for (Deal d : byOption) {
                Option o = d.option(code);
                if (o == null) continue;
                name = o.name;
                for (OptionValue v : o.values) {
                    for (Variant variant : d.variants) {
                        if (v.code.equals(variant.values.get(code))) {
                            counts.put(v.code, (counts.containsKey(v.code) ? counts.get(v.code) : 0) + 1);
                            values.put(v.code, option(v.id, v.code, v.name, code, v.code, 0, new JsonArray()));
                            break;
                        }
                    }
                }
            }
            JsonArray children = new JsonArray();
            for (Map.Entry<String, JsonObject> e : values.entrySet()) {
                String count = String.valueOf(counts.get(e.getKey()));
                e.getValue().addProperty("product_filtered_count", count);
                children.add(e.getValue());
            }
            if (children.size() > 0) {
                options.add(option(0, code, name, code, null, byOption.size(), children));
            }
        }
        if (options.size() > 0) {
            groups.add(obj("type", "checkbox", "name", "Options", "filters", arr(
                    obj("name", "Options", "translations", Render.tr("Options", "options"), "type", "checkbox",
                            "filter_key", "options", "filter_value", null, "deal_filtered_count", s.find(r.query).size(),
                            "children", options))));
        }

        List<Deal> byPrice = s.find(r.query, "min_price", "max_price");
        double min = 0;
        double max = 0;
        for (int i = 0; i < byPrice.size(); i++) {
            double price = byPrice.get(i).discounted_price;
            min = i == 0 ? price : Math.min(min, price);
            max = i == 0 ? price : Math.max(max, price);
        }
        groups.add(obj("type", "price", "name", "Price", "filters", arr(
                obj("name", "From", "type", "price", "filter_key", "min_price", "filter_value", String.valueOf((long) Math.floor(min)),
                        "deal_filtered_count", byPrice.size()),
                obj("name", "To", "type", "price", "filter_key", "max_price", "filter_value", String.valueOf((long) Math.ceil(max)),
                        "deal_filtered_count", byPrice.size()))));
        return Reply.data(obj("filters", groups));
    }

    private static JsonObject optionsGroup(String groupName, String name, String key, JsonArray children, int count) {
        return obj("type", "options", "name", groupName, "filters", arr(
                obj("name", name, "translations", Render.tr(name, key), "type", "options", "filter_key", key, "filter_value", null,
                        "deal_filtered_count", count, "children", children)));
    }

    /** A filter choice (variants.Options). */
    private static JsonObject option(int id, String code, String name, String key, String value, int count, JsonArray children) {
        return obj("id", id, "code", code, "name", name, "translations", Render.tr(name, code), "description", null,
                "active", true, "included_in_filter", true, "product_filtered_count", String.valueOf(count),
                "filter_key", key, "filter_value", value, "min_price", null, "max_price", null, "children", children);
    }

    /** The categories that hold some of the deals, as filter choices with their sub-categories. */
    private static JsonArray categoryOptions(List<Category> categories, List<Deal> deals) {
        JsonArray options = new JsonArray();
        for (Category c : categories) {
            int count = count(c, deals);
            if (count > 0) {
                options.add(option(c.id, c.slug, c.name, "category", c.slug, count, categoryOptions(c.children, deals)));
            }
        }
        return options;
    }

    private static int count(Category c, List<Deal> deals) {
        int count = 0;
        for (Deal d : deals) {
            if (d.path().contains(c)) count++;
        }
        return count;
    }

    /** The categories that hold some of the deals, as menu nodes (DynamicTabsData) with their sub-categories. */
    static JsonArray menuNodes(List<Category> categories, List<Deal> deals) {
        JsonArray nodes = new JsonArray();
        for (Category c : categories) {
            int count = count(c, deals);
            if (count > 0) {
                nodes.add(Render.categoryNode(c, count, menuNodes(c.children, deals)));
            }
        }
        return nodes;
    }

    /** The 3-level category menu (DynamicMenuModel) of the deals the query matches. */
    static Reply menu(Request r) {
        return Reply.data(obj("menu", menuNodes(r.state.categories, r.state.find(r.query)), "messages", arr()));
    }

    static Reply detailsBySlug(Request r) {
        String slug = r.param("slug");
        Deal d = r.state.dealBySlug(slug);
        if (d == null && slug.contains("/")) {
            d = r.state.dealBySlug(slug.substring(slug.lastIndexOf('/') + 1));
        }
        return details(r, d);
    }

    /** A deal (CouponItem: the deal under data). */
    private static Reply details(Request r, Deal d) {
        return Reply.data(Render.deal(r, require(d), r.customer()));
    }

    private static Deal require(Deal d) {
        if (d == null) {
            throw new Failure(404, "This deal does not exist.");
        }
        return d;
    }

    /** The deal's images and thumbnails (DealImagesModel). */
    static Reply images(Request r) {
        List<String> images = Render.images(r, require(r.state.deal(r.intParam("id"))));
        List<String> thumbnails = new ArrayList<>();
        for (String image : images) {
            thumbnails.add(image.replaceAll("\\.png$", "-thumb.png"));
        }
        return Reply.ok(obj("error", false, "offset", null, "data", obj("images", images, "thumbnails", thumbnails)));
    }

    /** A company by id or slug (CompanyModel). */
    static Reply company(Request r) {
        Company co = r.state.company(r.param("id"));
        if (co == null) {
            throw new Failure(404, "This company does not exist.");
        }
        return Reply.data(obj("company", Render.company(r, co)));
    }

    /**
     * The deal's variant options and selectors (VariantModelsData). Each selector holds the variant
     * and, for each option id, the id of its value, which DealDetailActivity reads into variantsMap.
     */
    static Reply variantOptions(Request r) {
        Deal d = require(r.state.deal(r.intParam("deal_id")));
        JsonArray options = new JsonArray();
        for (Option o : d.options) {
            JsonArray values = new JsonArray();
            for (OptionValue v : o.values) {
                values.add(obj("id", v.id, "option_id", o.id, "code", v.code, "name", v.name, "value", v.code,
                        "active", true, "included_in_filter", true,
                        "display_type", v.color == null ? null : obj("id", "1", "code", "color", "name", "Colour", "description", null, "active", true),
                        "display_value", v.color == null ? v.name : v.color));
            }
            options.add(obj("id", o.id, "code", o.code, "name", o.name, "translations", Render.tr(o.name, o.code),
                    "description", null, "active", true, "included_in_filter", true, "type", d.variant_template,
                    "filter_key", o.code, "values", values));
        }
        JsonArray selectors = new JsonArray();
        for (Variant v : d.variants) {
            JsonObject selector = obj("variant", Render.variant(r, d, v));
            for (Option o : d.options) {
                for (OptionValue value : o.values) {
                    if (value.code.equals(v.values.get(o.code))) {
                        selector.addProperty(String.valueOf(o.id), value.id);
                    }
                }
            }
            selectors.add(selector);
        }
        return Reply.data(obj("options", options, "variant_selectors", selectors));
    }

    /** The deal's sub-deals (GModel with data.items). */
    static Reply subDeals(Request r) {
        Deal d = require(r.state.deal(r.intParam("id")));
        JsonArray items = new JsonArray();
        for (Deal sub : d.sub_deals) {
            items.add(Render.deal(r, sub, r.customer()));
        }
        return Reply.data(obj("items", items, "count", items.size()));
    }

    /** A small solid-colour PNG whose colour comes from the name; "x-thumb.png" is a smaller one of x. */
    static Reply image(Request r) throws IOException {
        String name = r.param("name").replaceAll("\\.png$", "");
        boolean thumb = name.endsWith("-thumb");
        String base = thumb ? name.substring(0, name.length() - "-thumb".length()) : name;
        byte[] png = PNGS.get(name);
        if (png == null) {
            BufferedImage image = new BufferedImage(thumb ? 80 : 320, thumb ? 50 : 200, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((base.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            PNGS.put(name, png);
        }
        return new Reply(200, "image/png", png);
    }
}
