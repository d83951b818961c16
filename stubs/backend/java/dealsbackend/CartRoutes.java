/*
 * Shopping-cart area of the stand-in deals backend: the cart badge count.
 */
package dealsbackend;

import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.CartItem;
import dealsbackend.State.Customer;

import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class CartRoutes {

    static void register() {
        route("GET", "api/v3/shopping-cart/items-count", CartRoutes::itemsCount);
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
}
