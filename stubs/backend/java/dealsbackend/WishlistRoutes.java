/*
 * Wish-list area of the stand-in deals backend: the signed-in customer's wish list, newest first.
 */
package dealsbackend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;

import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class WishlistRoutes {

    static void register() {
        route("GET", "api/v3/wishlist", WishlistRoutes::wishlist);
    }

    /**
     * One page of the wish list (WishListModel): total, limit and the next page's offset (null on
     * the last) at the top, the deals in data.items.
     */
    static Reply wishlist(Request r) {
        Customer customer = r.requireCustomer();
        List<Deal> deals = new ArrayList<>();
        for (int i = customer.wishlist.size() - 1; i >= 0; i--) {
            Deal d = r.state.deal(customer.wishlist.get(i));
            if (d != null) deals.add(d);
        }
        int offset = r.offset();
        int end = Math.min(deals.size(), offset + r.state.page_size);
        JsonArray items = new JsonArray();
        for (Deal d : deals.subList(Math.min(offset, end), end)) {
            items.add(Render.deal(r, d, customer));
        }
        Integer next = end < deals.size() ? end : null;
        return Reply.ok(obj("error", false, "total", deals.size(), "limit", r.state.page_size, "offset", next,
                "data", obj("items", items, "total", deals.size(), "count", items.size(), "start", offset, "offset", next)));
    }
}
