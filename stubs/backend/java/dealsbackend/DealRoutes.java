/*
 * Deal-screen area of the stand-in deals backend: add to cart, buy now (an order of one line), the
 * check of one order before it is paid (checkout?order_id), and the wish-list toggle. Refusals the
 * app shows from a 200 answer come as {"error":true,"data":{"messages":[...]}} (CartRoutes.refusal).
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.CartItem;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;
import dealsbackend.State.Order;

import static dealsbackend.DealsBackend.arr;
import static dealsbackend.DealsBackend.first;
import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class DealRoutes {

    static void register() {
        route("POST", "api/v3/shopping-cart", DealRoutes::addToCart);
        route("POST", "api/v3/shopping-cart/buy-now", DealRoutes::buyNow);
        route("GET", "api/v3/shopping-cart/checkout", DealRoutes::checkout);
        route("POST", "api/v3/wishlist", DealRoutes::addToWishlist);
        route("POST", "api/v3/wishlist/remove-items", DealRoutes::removeFromWishlist);
    }

    /**
     * Why the pieces of the deal (or sub-deal) and variant can't be bought, or null when they can:
     * a deal with sub-deals is bought through one of them, a deal with variants through one of its
     * own, and no more pieces than are left.
     */
    static String problem(State state, Deal d, int variantId, int quantity) {
        if (!d.sub_deals.isEmpty()) return "Choose one of the offers of " + d.name + ".";
        if (variantId == 0 && !d.variants.isEmpty()) return "Choose an option of " + d.name + ".";
        if (variantId != 0 && d.variant(variantId) == null) return "This option is not one of " + d.name + ".";
        if (!d.started()) return d.name + " is not on sale yet.";
        if (d.ended()) return d.name + " is no longer on sale.";
        if (quantity < 1) return "The quantity must be at least 1.";
        CartItem line = new CartItem();
        line.deal_id = d.id;
        line.variant_id = variantId;
        Integer left = state.left(line);
        if (left != null && left == 0) return d.name + " is sold out.";
        if (left != null && quantity > left) return "Only " + left + " left of " + d.name + ".";
        return null;
    }

    static Deal deal(Request r, String id) {
        try {
            Deal d = r.state.deal(Integer.parseInt(String.valueOf(id).trim()));
            if (d != null) return d;
        } catch (NumberFormatException e) {
            // falls through to the 404
        }
        throw new Failure(404, "This deal does not exist.");
    }

    static int number(String name, String value, int absent) {
        if (value == null || value.trim().isEmpty()) return absent;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    /**
     * Adds the pieces (form deal_id, variant_id, quantity) to the signed-in customer's cart; the
     * same deal and variant again adds to that line. Answers ShoppingCartModel data with the
     * cart's item count.
     */
    static Reply addToCart(Request r) {
        Customer customer = r.requireCustomer();
        Map<String, List<String>> form = r.form();
        Deal d = deal(r, first(form, "deal_id"));
        int variantId = number("variant_id", first(form, "variant_id"), 0);
        int quantity = number("quantity", first(form, "quantity"), 1);
        CartItem line = null;
        for (CartItem item : customer.cart) {
            if (item.deal_id == d.id && item.variant_id == variantId) line = item;
        }
        String problem = problem(r.state, d, variantId, quantity + (line == null ? 0 : line.quantity));
        if (problem != null) {
            return CartRoutes.refusal(problem);
        }
        if (line == null) {
            customer.cart.add(r.state.newCartItem(d.id, variantId, quantity));
        } else {
            line.quantity += quantity;
        }
        int count = 0;
        for (CartItem item : customer.cart) {
            count += item.quantity;
        }
        return Reply.data(obj("messages", arr(d.name + " is in your cart."), "items_count", count));
    }

    /** An order of the pieces (query deal_id, variant_id, quantity) alone; data.order_id names it. */
    static Reply buyNow(Request r) {
        Customer customer = r.requireCustomer();
        Deal d = deal(r, r.query("deal_id"));
        int variantId = number("variant_id", r.query("variant_id"), 0);
        int quantity = number("quantity", r.query("quantity"), 1);
        String problem = problem(r.state, d, variantId, quantity);
        if (problem != null) {
            return CartRoutes.refusal(problem);
        }
        CartItem line = r.state.newCartItem(d.id, variantId, quantity);
        Order order = r.state.newOrder(customer, d.company.id, Collections.singletonList(line), false);
        return Reply.data(obj("order_id", order.id, "messages", arr()));
    }

    /**
     * One of the customer's orders as it will be paid (CheckoutModel data.order). A paid order, or
     * one with a line that can no longer be bought, comes with error true and data.errorMessages.
     */
    static Reply checkout(Request r) {
        Customer customer = r.requireCustomer();
        Order order = r.state.order(r.query("order_id"));
        if (order == null || order.customer_id != customer.id) {
            throw new Failure(404, "No such order: " + r.query("order_id"));
        }
        JsonArray messages = new JsonArray();
        if (order.paid()) {
            messages.add("The order " + order.id + " is already paid.");
        }
        for (CartItem item : order.items) {
            Deal d = r.state.deal(item.deal_id);
            String problem = d == null ? "An item of the order no longer exists." : problem(r.state, d, item.variant_id, item.quantity);
            if (problem != null) messages.add(problem);
        }
        JsonElement orderJson = CartRoutes.order(r, order);
        return Reply.ok(obj("error", messages.size() > 0, "data", obj("errorMessages", messages, "order", orderJson,
                "hasFreeDeliveryItem", r.state.shipping(order) == 0)));
    }

    /** Adds the deal (form deal_id) to the wish list; error true with a message when it is there already. */
    static Reply addToWishlist(Request r) {
        Customer customer = r.requireCustomer();
        Deal d = deal(r, first(r.form(), "deal_id"));
        if (customer.wishlist.contains(d.id)) {
            return Reply.ok(obj("error", true, "data", arr(d.name + " is already in your wish list.")));
        }
        customer.wishlist.add(d.id);
        return Reply.data(arr(d.name + " is in your wish list."));
    }

    /** Takes the deals of WishListRemoveModel (deal_ids) off the wish list. */
    static Reply removeFromWishlist(Request r) {
        Customer customer = r.requireCustomer();
        JsonElement ids = r.json().get("deal_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Reply.ok(obj("error", true, "data", arr("Choose the deals to remove.")));
        }
        int removed = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            if (customer.wishlist.remove(Integer.valueOf(id.getAsInt()))) removed++;
        }
        if (removed == 0) {
            return Reply.ok(obj("error", true, "data", arr("These deals are not in your wish list.")));
        }
        return Reply.data(arr(removed + " removed from your wish list."));
    }
}
