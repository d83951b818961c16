/*
 * Pre-reservation area of the stand-in deals backend: the request that the app's pre-reservation
 * screen sends for a deal that takes reservations (PreReservationModel as JSON). Each accepted
 * request is kept in State.preReservations, addressed to the deal's company, as the mail the real
 * backend sends; the reply echoes it.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.regex.Pattern;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Customer;
import dealsbackend.State.Deal;
import dealsbackend.State.Variant;

import static dealsbackend.DealsBackend.route;

final class PreReservationRoutes {

    /** The app's "dd/MM/yyyy" (PreReservationActivity.formatDate). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MAX_CHILD_AGE = 17;

    static void register() {
        route("POST", "api/v3/product/send-pre-reservation-email", PreReservationRoutes::send);
    }

    /**
     * Checks the request against the deal and keeps it. Name, a valid e-mail, at least one room and
     * one adult, children's ages 0-17 and a known variant are needed; a deal that is not a
     * sub-reservation (is_subreservation 0) also needs the stay, from today on, ending on or after
     * its first day.
     */
    static Reply send(Request r) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        Deal d = r.state.deal(integer(body, "deal_id"));
        if (d == null) {
            throw new Failure(404, "This deal does not exist.");
        }
        Deal listed = d.parent != null ? d.parent : d;
        if (!listed.has_reservations) {
            throw new Failure(400, "This deal takes no pre-reservations.");
        }
        String name = string(body, "name");
        String email = string(body, "email");
        if (name == null) {
            throw new Failure(400, "Please enter your name.");
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Failure(400, "Please enter a valid e-mail address.");
        }
        int rooms = integer(body, "rooms");
        int adults = integer(body, "adults");
        if (rooms < 1 || adults < 1) {
            throw new Failure(400, "At least one room and one adult are needed.");
        }
        JsonArray children = body.has("children") && body.get("children").isJsonArray()
                ? body.getAsJsonArray("children") : new JsonArray();
        for (JsonElement age : children) {
            if (age.getAsInt() < 0 || age.getAsInt() > MAX_CHILD_AGE) {
                throw new Failure(400, "Children's ages go from 0 to " + MAX_CHILD_AGE + ".");
            }
        }
        String variant = string(body, "variant");
        if (variant != null && variant(listed, variant) == null) {
            throw new Failure(400, "This deal has no option " + variant + ".");
        }

        JsonObject kept = new JsonObject();
        kept.addProperty("id", r.state.preReservations.size() + 1);
        kept.addProperty("customer_id", customer.id);
        kept.addProperty("deal_id", d.id);
        kept.addProperty("deal_name", d.name);
        kept.addProperty("to_company", listed.company.email);
        kept.addProperty("name", name);
        kept.addProperty("email", email);
        kept.addProperty("rooms", rooms);
        kept.addProperty("adults", adults);
        kept.add("children", children);
        kept.addProperty("variant", variant);
        kept.addProperty("comment", string(body, "comment"));
        boolean subReservation = body.has("is_subreservation") && integer(body, "is_subreservation") == 1;
        kept.addProperty("is_subreservation", subReservation ? 1 : 0);
        if (!subReservation) {
            LocalDate from = day(body, "from_date");
            LocalDate to = day(body, "to_date");
            if (from.isBefore(LocalDate.now())) {
                throw new Failure(400, "The stay cannot start in the past.");
            }
            if (to.isBefore(from)) {
                throw new Failure(400, "The stay must end on or after its first day.");
            }
            kept.addProperty("from_date", from.format(DAY));
            kept.addProperty("to_date", to.format(DAY));
            kept.addProperty("nights", ChronoUnit.DAYS.between(from, to));
        }
        kept.addProperty("received_at", LocalDateTime.now().withNano(0).toString());
        r.state.preReservations.add(kept);
        return Reply.data(kept);
    }

    private static Variant variant(Deal d, String title) {
        for (Variant v : d.variants) {
            if (v.title.equalsIgnoreCase(title.trim())) return v;
        }
        return null;
    }

    /** A body field as trimmed text; null when absent, JSON null or blank. */
    private static String string(JsonObject body, String name) {
        String value = body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
        return value.isEmpty() ? null : value;
    }

    /** A whole number sent as a number or as text ("deal_id":"7"). */
    private static int integer(JsonObject body, String name) {
        String value = string(body, name);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a whole number");
        }
    }

    private static LocalDate day(JsonObject body, String name) {
        String value = string(body, name);
        if (value == null) {
            throw new Failure(400, "Please choose the dates of your stay.");
        }
        try {
            return LocalDate.parse(value, DAY);
        } catch (DateTimeParseException e) {
            throw new Failure(400, name + " must be a day as dd/MM/yyyy");
        }
    }
}
