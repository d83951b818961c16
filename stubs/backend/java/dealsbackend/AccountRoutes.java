/*
 * Account area of the stand-in deals backend: register, log in (e-mail, Facebook, Google), the
 * session refresh, the signed-in customer and its profile, logout, forgot-password, the profile
 * lookups (the cities are AddressRoutes'), my orders, the newsletters (e-mail reports), the
 * contact e-mail and the saved-card flag. Sessions are the State's tokens; a login answers GModel data {token, customer}. The old form
 * posts (mobiles_services) name the customer by data[id], as the app sends it.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Customer;
import dealsbackend.State.Newsletter;
import dealsbackend.State.Order;

import static dealsbackend.DealsBackend.first;
import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class AccountRoutes {

    /** The app's date of birth (DateUtil.DISPLAY_DATE_FORMAT). */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        route("POST", "api/v3/customer/register", AccountRoutes::registerCustomer);
        route("POST", "api/v3/customer/login", AccountRoutes::login);
        route("POST", "api/v3/customer/facebook/login", r -> serviceLogin(r, "facebook"));
        route("POST", "api/v3/customer/google/login", r -> serviceLogin(r, "google"));
        route("POST", "api/v3/customer/forgot-password", AccountRoutes::forgotPassword);
        route("GET", "api/v3/customer/refresh-token", AccountRoutes::refreshToken);
        route("GET", "api/v3/customer/me", r -> Reply.data(obj("customer", Render.customer(r, r.requireCustomer()))));
        route("PUT", "api/v3/customer", AccountRoutes::updateCustomer);
        route("GET", "api/v3/customer/logout", AccountRoutes::logout);
        route("GET", "api/v3/countries", r -> lookup(r, "countries", "countries"));
        route("GET", "api/v3/municipalities", r -> lookup(r, "municipalities", "municipalities"));
        route("GET", "api/v3/educations", r -> lookup(r, "educations", "educations"));
        route("GET", "api/v3/employments", r -> lookup(r, "employments", "employments"));
        route("GET", "api/v3/relationships", r -> lookup(r, "relationships", "relationships"));
        route("GET", "api/v3/income-ranges", r -> lookup(r, "income_ranges", "income_ranges"));
        route("GET", "api/v3/order/list", AccountRoutes::orders);
        route("POST", "mobiles_services/user_newsletter", AccountRoutes::newsletters);
        route("POST", "mobiles_services/update_newsletter", AccountRoutes::updateNewsletters);
        route("POST", "skopje/mobiles_services/send_email", AccountRoutes::sendEmail);
        route("POST", "skopje/mobiles_services/saved_card", r -> savedCard(r, true));
        route("POST", "skopje/mobiles_services/unsaved_card", r -> savedCard(r, false));
    }

    /** A new customer (UserRegister) and a session for it. */
    static Reply registerCustomer(Request r) {
        JsonObject body = r.json();
        String email = trimmed(body, "email");
        String username = trimmed(body, "username");
        String password = string(body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(422, "Please enter a valid e-mail address.");
        }
        if (username == null || password == null || password.trim().length() < 6) {
            throw new Failure(422, "Please enter a username and a password of at least 6 characters.");
        }
        if (r.state.customerByEmail(email) != null) {
            throw new Failure(422, "This e-mail address is already registered.");
        }
        for (Customer c : r.state.customers) {
            if (username.equalsIgnoreCase(c.username)) {
                throw new Failure(422, "This username is taken.");
            }
        }
        Customer customer = newCustomer(r.state, email, username, trimmed(body, "first_name"), trimmed(body, "last_name"));
        setPassword(customer, password);
        int gender = body.has("gender") ? body.get("gender").getAsInt() : 0;
        customer.gender_id = r.state.lookup("genders", gender) != null ? gender : 0;
        customer.date_of_birth = date(trimmed(body, "dob"));
        return session(r, customer);
    }

    /** E-mail and password (UserProfile) to a new session. */
    static Reply login(Request r) {
        JsonObject body = r.json();
        Customer customer = r.state.customerByEmail(string(body, "email"));
        if (customer == null || !State.checkPassword(customer, string(body, "password"))) {
            throw new Failure(401, "Wrong e-mail or password.");
        }
        return session(r, customer);
    }

    /**
     * A login with a sign-in service's account (UserFacebook, UserGoogle): the customer known by
     * the service's user id, else by the e-mail (the account is then linked), else a new one.
     */
    static Reply serviceLogin(Request r, String service) {
        JsonObject body = r.json();
        String userId = trimmed(body, "user_id");
        String email = trimmed(body, "email");
        if (trimmed(body, "access_token") == null || email == null || ("facebook".equals(service) && userId == null)) {
            throw new Failure(401, "The " + service + " sign-in could not be checked, please try again.");
        }
        Customer customer = null;
        for (Customer c : r.state.customers) {
            String linked = "facebook".equals(service) ? c.fb_user_id : c.google_user_id;
            if (userId != null && userId.equals(linked)) customer = c;
        }
        if (customer == null) {
            customer = r.state.customerByEmail(email);
        }
        if (customer == null) {
            String username = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
            customer = newCustomer(r.state, email, username, trimmed(body, "first_name"), trimmed(body, "last_name"));
        }
        if ("facebook".equals(service)) {
            customer.fb_user_id = userId;
        } else if (userId != null) {
            customer.google_user_id = userId;
        }
        return session(r, customer);
    }

    static Customer newCustomer(State state, String email, String username, String firstName, String lastName) {
        Customer customer = new Customer();
        for (Customer c : state.customers) {
            customer.id = Math.max(customer.id, c.id);
        }
        customer.id++;
        customer.email = email;
        customer.username = username;
        customer.first_name = firstName == null ? "" : firstName;
        customer.last_name = lastName == null ? "" : lastName;
        state.customers.add(customer);
        return customer;
    }

    static void setPassword(Customer customer, String password) {
        customer.salt = hex(5);
        customer.password_hash = State.hash(customer.salt, password.trim());
    }

    static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Mails a reset link to a registered address (kept in State.emails). */
    static Reply forgotPassword(Request r) {
        String email = first(r.form(), "email");
        Customer customer = r.state.customerByEmail(email);
        if (customer == null) {
            throw new Failure(404, "No account uses this e-mail address.");
        }
        mail(r.state, "no-reply@deals.example", customer.email, "Password reset",
                "Set a new password at " + r.base() + "/users/reset-password/" + hex(16));
        return Reply.data(obj("messages", DealsBackend.arr("We have sent you an e-mail to reset your password.")));
    }

    static Reply session(Request r, Customer customer) {
        return Reply.data(obj("token", r.state.issueToken(customer), "customer", Render.customer(r, customer)));
    }

    /**
     * The session checked again (GModel data.token, data.customer). The token stays the same: the
     * app keeps its stored values encrypted with the token it logged in with.
     */
    static Reply refreshToken(Request r) {
        Customer customer = r.requireCustomer();
        return Reply.data(obj("token", r.token(), "customer", Render.customer(r, customer)));
    }

    /** Ends the session of the token; a pending reset (mobile_reset) is done with it. */
    static Reply logout(Request r) {
        Customer customer = r.requireCustomer();
        r.state.tokens.remove(r.token());
        customer.mobile_reset = 0;
        return Reply.data(obj("messages", DealsBackend.arr("You are logged out.")));
    }

    /** The profile (UserProfileUpdate): the fields sent replace the stored ones; lookups by id. */
    static Reply updateCustomer(Request r) {
        Customer c = r.requireCustomer();
        JsonObject body = r.json();
        String email = trimmed(body, "email");
        if (email != null && !email.equalsIgnoreCase(c.email)) {
            if (r.state.customerByEmail(email) != null) {
                throw new Failure(422, "This e-mail address is already registered.");
            }
            c.email = email;
        }
        if (body.has("first_name")) c.first_name = trimmed(body, "first_name");
        if (body.has("last_name")) c.last_name = trimmed(body, "last_name");
        if (body.has("phone")) c.phone = trimmed(body, "phone");
        if (body.has("address")) c.address = trimmed(body, "address");
        if (body.has("zip_code")) c.zip_code = trimmed(body, "zip_code");
        if (body.has("date_of_birth")) c.date_of_birth = date(trimmed(body, "date_of_birth"));
        if (body.has("gender_id")) c.gender_id = id(r, body, "gender_id", "genders");
        if (body.has("country_id")) c.country_id = id(r, body, "country_id", "countries");
        if (body.has("city_id")) c.city_id = id(r, body, "city_id", "cities");
        if (body.has("education_id")) c.education_id = id(r, body, "education_id", "educations");
        if (body.has("employment_id")) c.employment_id = id(r, body, "employment_id", "employments");
        if (body.has("relationship_id")) c.relationship_id = id(r, body, "relationship_id", "relationships");
        if (body.has("income_range_id")) c.income_range_id = id(r, body, "income_range_id", "income_ranges");
        if (body.has("municipality_id")) {
            // A municipality belongs to one city; for another city none is kept.
            JsonObject municipality = r.state.lookup("municipalities", id(r, body, "municipality_id", "municipalities"));
            c.municipality_id = municipality != null && municipality.get("city_id").getAsInt() == c.city_id
                    ? municipality.get("id").getAsInt() : null;
        }
        if (body.has("has_children")) c.has_children = body.get("has_children").getAsBoolean();
        if (body.has("has_car")) c.has_car = body.get("has_car").getAsBoolean();
        if (body.has("does_sport")) c.does_sport = body.get("does_sport").getAsBoolean();
        if (body.has("own_home")) c.own_home = body.get("own_home").getAsBoolean();
        return Reply.data(obj("customer", Render.customer(r, c)));
    }

    /** A lookup id of the body: 0 for none, else one of the list. */
    static int id(Request r, JsonObject body, String name, String kind) {
        int id = body.get(name).isJsonNull() ? 0 : body.get(name).getAsInt();
        if (id != 0 && r.state.lookup(kind, id) == null) {
            throw new Failure(422, "Unknown " + name + ": " + id);
        }
        return id;
    }

    /** The app's "dd.MM.yyyy" as the stored "yyyy-MM-dd"; blank gives null. */
    static String date(String appDate) {
        if (appDate == null) return null;
        try {
            return LocalDate.parse(appDate, APP_DATE).toString();
        } catch (DateTimeParseException e) {
            throw new Failure(422, "The date of birth must be given as dd.mm.yyyy.");
        }
    }

    static Reply lookup(Request r, String kind, String key) {
        return Reply.data(obj(key, r.state.lookups.get(kind)));
    }

    /**
     * The signed-in customer's orders, newest first, a page from offset; data.offset is where the
     * next page starts, 0 after the last.
     */
    static Reply orders(Request r) {
        Customer customer = r.requireCustomer();
        List<Order> mine = new ArrayList<>();
        for (Order o : r.state.orders) {
            if (o.customer_id == customer.id) mine.add(o);
        }
        mine.sort(Comparator.comparing((Order o) -> o.created_at).thenComparing((Order o) -> Integer.parseInt(o.id)).reversed());
        int offset = r.offset();
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + r.state.page_size); i++) {
            page.add(CartRoutes.order(r, mine.get(i)));
        }
        int next = offset + r.state.page_size < mine.size() ? offset + r.state.page_size : 0;
        return Reply.data(obj("orders", page, "offset", next, "total", mine.size()));
    }

    /** The customer of a form post's data[id]; 404 when there is none. */
    static Customer formCustomer(Request r) {
        String id = first(r.form(), "data[id]");
        Customer customer = null;
        try {
            customer = id == null ? null : r.state.customer(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // not a customer id
        }
        if (customer == null) {
            throw new Failure(404, "No such customer: " + id);
        }
        return customer;
    }

    /** All newsletters (EmailReportsModel: id, name, checked for the customer's). */
    static Reply newsletters(Request r) {
        return Reply.data(newsletterList(r.state, formCustomer(r)));
    }

    /** The customer gets exactly the newsletters of data[newsletter_ids][]. */
    static Reply updateNewsletters(Request r) {
        Customer customer = formCustomer(r);
        List<String> ids = r.form().get("data[newsletter_ids]");
        List<Integer> chosen = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            if (id.trim().isEmpty()) continue;
            Newsletter found = null;
            for (Newsletter n : r.state.newsletters) {
                if (String.valueOf(n.id).equals(id.trim())) found = n;
            }
            if (found == null) {
                throw new Failure(422, "Unknown newsletter: " + id);
            }
            chosen.add(found.id);
        }
        customer.newsletters = chosen;
        customer.newsletter = !chosen.isEmpty();
        return Reply.data(newsletterList(r.state, customer));
    }

    static JsonArray newsletterList(State state, Customer customer) {
        JsonArray list = new JsonArray();
        for (Newsletter n : state.newsletters) {
            list.add(obj("id", n.id, "name", n.name, "checked", customer.newsletters.contains(n.id)));
        }
        return list;
    }

    /** Keeps an e-mail (contact, bug report) in State.emails; the app reads {"error": false}. */
    static Reply sendEmail(Request r) {
        Map<String, List<String>> form = r.form();
        String from = first(form, "data[from_email]");
        String content = first(form, "data[content]");
        if (first(form, "data[to_email]") == null || from == null || content == null || content.trim().isEmpty()) {
            return Reply.json(400, obj("error", true, "error_code", "missing_fields"));
        }
        Map<String, String> mail = mail(r.state, from, first(form, "data[to_email]"), first(form, "data[subject]"), content);
        if (first(form, "data[user_id]") != null) {
            mail.put("user_id", first(form, "data[user_id]"));
        }
        return Reply.ok(obj("error", false));
    }

    static Map<String, String> mail(State state, String from, String to, String subject, String content) {
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("from", from);
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("content", content);
        state.emails.add(mail);
        return mail;
    }

    static Reply savedCard(Request r, boolean saved) {
        formCustomer(r).has_saved_card = saved;
        return Reply.ok(obj("error", false));
    }

    /** A body field as a string; null when absent or JSON null. */
    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** A body field trimmed; null when absent, JSON null or blank. */
    static String trimmed(JsonObject body, String name) {
        String s = string(body, name);
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
