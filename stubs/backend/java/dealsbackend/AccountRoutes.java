/*
 * Account area of the stand-in deals backend: the session refresh and the signed-in customer.
 */
package dealsbackend;

import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Customer;

import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class AccountRoutes {

    static void register() {
        route("GET", "api/v3/customer/refresh-token", AccountRoutes::refreshToken);
        route("GET", "api/v3/customer/me", r -> Reply.data(obj("customer", Render.customer(r, r.requireCustomer()))));
    }

    /** A new token for the signed-in customer (GModel data.token); the old one stays valid. */
    static Reply refreshToken(Request r) {
        Customer customer = r.requireCustomer();
        return Reply.data(obj("token", r.state.issueToken(customer), "customer", Render.customer(r, customer)));
    }
}
