/*
 * Address area of the stand-in deals backend: the signed-in customer's delivery addresses (list,
 * add, change, delete; one of them is the default: the first one added, or the last one set so),
 * the cities of a country and the municipalities of a city.
 */
package dealsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;
import dealsbackend.State.Address;
import dealsbackend.State.Customer;

import static dealsbackend.DealsBackend.obj;
import static dealsbackend.DealsBackend.route;

final class AddressRoutes {

    static void register() {
        route("GET", "api/v3/customer/addresses", AddressRoutes::addresses);
        route("POST", "api/v3/customer/addresses", r -> save(r, null));
        route("POST", "api/v3/customer/addresses/{id}", r -> save(r, address(r, r.requireCustomer())));
        route("DELETE", "api/v3/customer/addresses/{id}", AddressRoutes::delete);
        route("GET", "api/v3/cities", AddressRoutes::cities);
        route("GET", "api/v1/municipality/{cityId}/by-city", AddressRoutes::municipalities);
    }

    /** The addresses as UserProfile objects (AddressesModel data.addresses). */
    static Reply addresses(Request r) {
        JsonArray list = new JsonArray();
        for (Address a : r.requireCustomer().addresses) {
            list.add(render(r.state, a));
        }
        return Reply.data(obj("addresses", list));
    }

    static JsonObject render(State state, Address a) {
        return obj("id", a.id, "is_default", a.is_default, "full_name", a.full_name, "address", a.address,
                "phone_number", a.phone_number, "phone", a.phone_number,
                "city", state.lookup("cities", a.city_id), "city_id", a.city_id,
                "municipality", a.municipality_id == null ? null : state.lookup("municipalities", a.municipality_id),
                "municipality_id", a.municipality_id);
    }

    private static Address address(Request r, Customer customer) {
        int id = r.intParam("id");
        for (Address a : customer.addresses) {
            if (a.id == id) return a;
        }
        throw new Failure(404, "No such address: " + id);
    }

    /**
     * Adds (address null) or changes an address from a UserProfile body: name, street and phone
     * of three characters or more, a known city and, if given, one of its municipalities.
     * is_default true makes it the default; the first address is the default anyway.
     */
    static Reply save(Request r, Address address) {
        Customer customer = r.requireCustomer();
        JsonObject body = r.json();
        String name = text(body, "full_name");
        String street = text(body, "address");
        String phone = text(body, "phone_number");
        if (name.length() < 3 || street.length() < 3 || phone.length() < 3) {
            throw new Failure(400, "Enter the name, the address and the phone number.");
        }
        int cityId = body.has("city_id") ? body.get("city_id").getAsInt() : 0;
        if (r.state.lookup("cities", cityId) == null) {
            throw new Failure(400, "Choose a city.");
        }
        JsonElement municipality = body.get("municipality_id");
        Integer municipalityId = municipality == null || municipality.isJsonNull() ? null : municipality.getAsInt();
        JsonObject m = municipalityId == null ? null : r.state.lookup("municipalities", municipalityId);
        if (municipalityId != null && (m == null || m.get("city_id").getAsInt() != cityId)) {
            throw new Failure(400, "Choose a municipality of the city.");
        }
        if (address == null) {
            address = new Address();
            for (Customer c : r.state.customers) {
                for (Address a : c.addresses) {
                    address.id = Math.max(address.id, a.id);
                }
            }
            address.id++;
            customer.addresses.add(address);
        }
        address.full_name = name;
        address.address = street;
        address.phone_number = phone;
        address.city_id = cityId;
        address.municipality_id = municipalityId;
        boolean makeDefault = body.has("is_default") && body.get("is_default").getAsBoolean() || customer.addresses.size() == 1;
        for (Address a : customer.addresses) {
            if (makeDefault) a.is_default = a == address;
        }
        return Reply.data(obj("address", render(r.state, address)));
    }

    private static String text(JsonObject body, String name) {
        String value = CartRoutes.string(body, name);
        return value == null ? "" : value.trim();
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    static Reply delete(Request r) {
        Customer customer = r.requireCustomer();
        Address address = address(r, customer);
        customer.addresses.remove(address);
        if (address.is_default && !customer.addresses.isEmpty()) {
            customer.addresses.get(0).is_default = true;
        }
        return Reply.data(obj("messages", DealsBackend.arr()));
    }

    /** The cities of the country_id (all without one), as GModel data.cities. */
    static Reply cities(Request r) {
        String country = r.query("country_id");
        JsonArray cities = new JsonArray();
        for (JsonElement e : r.state.lookups.get("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (country == null || country.trim().isEmpty() || city.get("country_id").getAsString().equals(country.trim())) {
                cities.add(obj("id", city.get("id"), "name", city.get("name")));
            }
        }
        return Reply.data(obj("cities", cities));
    }

    /** The municipalities of a city, as a bare array of MunicipalityModel; none for other cities. */
    static Reply municipalities(Request r) {
        int cityId = r.intParam("cityId");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state.lookups.get("municipalities")) {
            if (e.getAsJsonObject().get("city_id").getAsInt() == cityId) list.add(e);
        }
        return Reply.ok(list);
    }
}
