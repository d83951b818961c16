/*
 * Payment area of the stand-in deals backend: the payment methods offered for an order, starting
 * a payment of orders (payment/initialize: promotion code, gift and delivery address are fixed on
 * the orders then, and the amount is their total), the wallet (paid from the customer's balance
 * when it covers the amount), and ProCredit's create-order. The banks can't be had: stand-in pages
 * for Halk Bank's 3-D gateway (servlet/est3Dgate, fim/est3Dgate) and ProCredit's payment page
 * answer unpaid, sending the browser to the fail (cancel) address, where the payment and its
 * orders are marked failed.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Address;
import dealsbackend.State.Customer;
import dealsbackend.State.Order;
import dealsbackend.State.Payment;
import dealsbackend.State.PaymentMethod;

import static dealsbackend.DealsBackend.arr;
import static dealsbackend.DealsBackend.first;
import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class PaymentRoutes {

    private static final String HALK_CLIENT_ID = "180000069";

    static void register() {
        route("GET", "api/v3/payment/payment-gateway/list/apps/{order_id}", PaymentRoutes::gateways);
        route("POST", "api/v3/payment/initialize", PaymentRoutes::initialize);
        route("POST", "api/v3/payment/initialize/{path}", PaymentRoutes::initialize);
        route("POST", "api/v3/payment/wallet", PaymentRoutes::wallet);
        route("POST", "api/v3/payment/pro-credit/create-order", PaymentRoutes::proCreditOrder);
        route("GET", "api/v3/payment/pro-credit/gateway", PaymentRoutes::proCreditPage);
        route("POST", "api/v3/payment/pro-credit/cancel", r -> failed(r, first(r.form(), "payment_id")));
        route("POST", "servlet/est3Dgate", PaymentRoutes::halkGate);
        route("POST", "fim/est3Dgate", PaymentRoutes::halkCardPage);
        route("POST", "api/v3/payment/halk/fail", r -> failed(r, first(r.form(), "oid")));
    }

    /** The methods enabled in apps (PaymentData) for one of the customer's unpaid orders and its company. */
    static Reply gateways(Request r) {
        Customer customer = r.requireCustomer();
        Order order = CartRoutes.orders(r, customer, arr(r.param("order_id"))).get(0);
        JsonArray list = new JsonArray();
        for (PaymentMethod m : r.state.payment_methods) {
            if (!m.is_enabled_in_apps || m.company_ids != null && !m.company_ids.contains(order.company_id)) continue;
            String endpoint = "halkbank".equals(m.code) ? r.base() + "/servlet/est3Dgate"
                    : "pro_credit".equals(m.code) ? r.base() + "/api/v3/payment/pro-credit/create-order" : null;
            list.add(obj("method", obj("id", m.id, "name", m.name, "code", m.code, "config", null,
                            "is_enabled", true, "is_enabled_in_apps", true),
                    "gateway", obj("checkout_endpoint", endpoint,
                            "extra_data", obj("authenticity_token", State.hash(m.code, order.id).substring(0, 32)))));
        }
        return Reply.ok(obj("error", false, "data", list));
    }

    /**
     * Starts paying the orders of a PaymentModel with its method_id; the path is "monri" for
     * Monri and empty for the others. Answers the method's InitPayment data.
     */
    static Reply initialize(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        PaymentMethod method = null;
        for (PaymentMethod m : r.state.payment_methods) {
            if (m.is_enabled_in_apps && m.id.equals(CartRoutes.string(body, "method_id"))) method = m;
        }
        if (method == null) {
            throw new Failure(400, "Choose a payment method.");
        }
        if ("monri".equals(method.code) != "monri".equals(r.param("path"))) {
            throw new Failure(400, "Wrong payment path for " + method.name + ".");
        }
        List<Order> orders = CartRoutes.orders(r, customer, body.get("order_ids"));
        if (orders.isEmpty()) {
            throw new Failure(400, "order_ids must name the orders");
        }
        String code = CartRoutes.string(body, "promotion_code");
        if (code != null && r.state.promotionCode(code) == null) {
            throw new Failure(400, "The code " + code + " is not valid.");
        }
        Integer addressId = body.has("free_delivery_address_id") && !body.get("free_delivery_address_id").isJsonNull()
                ? body.get("free_delivery_address_id").getAsInt() : null;
        Address address = null;
        for (Address a : customer.addresses) {
            if (addressId != null && a.id == addressId) address = a;
        }
        if (addressId != null && address == null) {
            throw new Failure(404, "No such address: " + addressId);
        }
        boolean gift = body.has("is_gift") && body.get("is_gift").getAsBoolean();
        String giftEmail = CartRoutes.string(body, "gift_to_email");
        if (gift && (giftEmail == null || !giftEmail.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            throw new Failure(400, "Enter the e-mail of the gift's receiver.");
        }
        Payment p = new Payment();
        p.id = "P" + (r.state.payments.size() + 1);
        p.method = method.code;
        p.customer_id = customer.id;
        for (Order o : orders) {
            o.promotion_code = code == null ? null : r.state.promotionCode(code).code;
            o.address_id = address == null ? null : address.id;
            o.payment_method = method.code;
            o.is_gift = gift;
            o.gift_from_name = gift ? CartRoutes.string(body, "gift_from_name") : null;
            o.gift_to_name = gift ? CartRoutes.string(body, "gift_to_name") : null;
            o.gift_to_email = gift ? giftEmail.trim() : null;
            o.gift_message = gift ? CartRoutes.string(body, "gift_message") : null;
            p.order_ids.add(o.id);
        }
        for (Order o : orders) {
            p.amount += r.state.total(o);
        }
        p.integrity_hash = State.hash(p.id, String.valueOf(p.amount));
        r.state.payments.put(p.id, p);
        if ("monri".equals(method.code)) {
            return Reply.ok(obj("error", false, "data", arr(obj("client_secret", State.hash("monri", p.id),
                    "status", "pending", "custom_params", DealsBackend.GSON.toJson(obj("payment_id", p.id, "order_ids", p.order_ids))))));
        }
        JsonObject data = obj("payment_id", p.id, "integrity_hash", p.integrity_hash, "amount", p.amount);
        if ("halkbank".equals(method.code)) {
            int rnd = (int) (System.nanoTime() % 1000000);
            String okUrl = r.base() + "/api/v3/payment/halk/ok";
            String failUrl = r.base() + "/api/v3/payment/halk/fail";
            data.add("extra_data", obj("clientid", HALK_CLIENT_ID, "oid", p.id, "amount", String.valueOf(Math.round(p.amount)),
                    "okUrl", okUrl, "failUrl", failUrl, "callbackUrl", r.base() + "/api/v3/payment/halk/callback",
                    "currency", "807", "rnd", rnd, "hash", halkHash(p.id, Math.round(p.amount), okUrl, failUrl, String.valueOf(rnd)),
                    "islemtipi", "Auth", "storetype", "3d_pay", "lang", "mk", "encoding", "utf-8", "taksit", "",
                    "refreshtime", 5, "userId", customer.id));
        } else if ("pro_credit".equals(method.code)) {
            String pages = r.base() + "/api/v3/payment/pro-credit/";
            data.add("extra_data", obj("checkout_endpoint", pages + "create-order", "merchant_id", "PCB-STANDIN",
                    "operation", "Purchase", "currency", "MKD", "language", "mk",
                    "approve_url", pages + "success", "decline_url", pages + "decline", "cancel_url", pages + "cancel",
                    "description", "Orders " + String.join(", ", p.order_ids)));
        }
        return Reply.data(data);
    }

    private static String halkHash(String oid, long amount, String okUrl, String failUrl, String rnd) {
        return State.hash(HALK_CLIENT_ID, oid + amount + okUrl + failUrl + "Auth" + rnd);
    }

    /** The customer's pending payment of the method; 404 or 409 otherwise. */
    static Payment pending(Request r, Customer customer, String id, String method) {
        Payment p = id == null ? null : r.state.payments.get(id);
        if (p == null || (customer != null && p.customer_id != customer.id) || !p.method.equals(method)) {
            throw new Failure(404, "No such payment: " + id);
        }
        if (!"pending".equals(p.state)) {
            throw new Failure(409, "The payment " + id + " is already " + p.state + ".");
        }
        return p;
    }

    /** Pays from the balance when it covers the amount; otherwise the payment and its orders fail. */
    static Reply wallet(Request r) {
        Customer customer = r.requireCustomer();
        Payment p = pending(r, customer, r.query("payment_id"), "wallet");
        if (customer.balance < p.amount) {
            fail(r.state, p);
            throw new Failure(402, "Your wallet holds " + Math.round(customer.balance) + " MKD, not enough for "
                    + Math.round(p.amount) + " MKD.");
        }
        customer.balance -= p.amount;
        p.state = "paid";
        for (String id : p.order_ids) {
            r.state.pay(r.state.order(id));
        }
        return Reply.data(obj("messages", arr("Paid from your wallet.")));
    }

    static void fail(State state, Payment p) {
        p.state = "failed";
        for (String id : p.order_ids) {
            Order o = state.order(id);
            if (o != null && !o.paid()) o.state = "failed";
        }
    }

    /** ProCredit's order for a started payment (ProCreditBank): the address of its payment page. */
    static Reply proCreditOrder(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        Payment p = pending(r, customer, CartRoutes.string(body, "payment_id"), "pro_credit");
        if (!p.integrity_hash.equals(CartRoutes.string(body, "integrity_hash"))) {
            throw new Failure(400, "The payment does not match.");
        }
        return Reply.data(obj("redirect_url", r.base() + "/api/v3/payment/pro-credit/gateway?payment_id=" + p.id));
    }

    /** The stand-in ProCredit page: no bank takes the card, so it sends the browser to the cancel address. */
    static Reply proCreditPage(Request r) {
        Payment p = pending(r, null, r.query("payment_id"), "pro_credit");
        return page("ProCredit Bank (stand-in)", "The payment was not made.", r.base() + "/api/v3/payment/pro-credit/cancel",
                obj("payment_id", p.id));
    }

    /**
     * The stand-in Halk gateway's first step (the app's form post): checks the order's hash and
     * answers the page with the 3-D transaction id (xid) the card step needs.
     */
    static Reply halkGate(Request r) {
        Map<String, List<String>> form = r.form();
        Payment p = pending(r, null, first(form, "oid"), "halkbank");
        String amount = String.valueOf(Math.round(p.amount));
        if (!amount.equals(first(form, "amount")) || !halkHash(p.id, Math.round(p.amount), first(form, "okUrl"),
                first(form, "failUrl"), first(form, "rnd")).equals(first(form, "hash"))) {
            throw new Failure(400, "The hash of the payment does not match.");
        }
        String xid = State.hash("xid", p.id).substring(0, 28);
        return new Reply(200, "text/html; charset=utf-8", ("<html><body><form method=\"post\" action=\"" + r.base() + "/fim/est3Dgate\">"
                + "<input type=\"hidden\" name=\"oid\" value=\"" + p.id + "\">"
                + "<input type=\"hidden\" name=\"xid\" value=\"" + xid + "\">"
                + "</form></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in 3-D card page: no bank takes the card, so it sends the browser to the failUrl. */
    static Reply halkCardPage(Request r) {
        Map<String, List<String>> form = r.form();
        Payment p = pending(r, null, first(form, "oid"), "halkbank");
        if (!State.hash("xid", p.id).substring(0, 28).equals(first(form, "xid"))) {
            throw new Failure(400, "Unknown 3-D transaction.");
        }
        return page("Halk Bank 3-D Secure (stand-in)", "The card was declined.", first(form, "failUrl"),
                obj("oid", p.id, "xid", first(form, "xid"), "mdStatus", "0", "Response", "Declined"));
    }

    /** The bank sent the browser back unpaid: the payment and its orders fail. */
    static Reply failed(Request r, String paymentId) {
        Payment p = paymentId == null ? null : r.state.payments.get(paymentId);
        if (p == null) {
            throw new Failure(404, "No such payment: " + paymentId);
        }
        if ("pending".equals(p.state)) {
            fail(r.state, p);
        }
        return new Reply(200, "text/html; charset=utf-8",
                "<html><body><p>The payment was not made.</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** A page that posts the fields to the address as soon as it loads. */
    private static Reply page(String title, String text, String action, JsonObject fields) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(title).append("</title></head>")
                .append("<body onload=\"document.forms[0].submit()\"><p>").append(text).append("</p>")
                .append("<form method=\"post\" action=\"").append(action).append("\">");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            html.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"")
                    .append(e.getValue().getAsString()).append("\">");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</form></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
