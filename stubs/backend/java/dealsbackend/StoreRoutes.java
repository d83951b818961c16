/*
 * App-store area of the stand-in deals backend: an app's store page, which the app's update check
 * reads for the version the store offers (State.store_versions).
 */
package dealsbackend;

import java.nio.charset.StandardCharsets;

import dealsbackend.DealsBackend.Failure;
import dealsbackend.DealsBackend.Reply;
import dealsbackend.DealsBackend.Request;

import static dealsbackend.DealsBackend.route;

final class StoreRoutes {

    static void register() {
        route("GET", "store/apps/details", StoreRoutes::details);
    }

    /**
     * The store page of the app named by ?id=. The app keeps the six characters after "Version"
     * (CheckForUpdateParser), so the version follows that word directly, padded to six.
     */
    static Reply details(Request r) {
        String id = r.query("id");
        String version = id == null ? null : r.state.store_versions.get(id);
        if (version == null) {
            throw new Failure(404, "No app " + id + " in the store");
        }
        String page = "<!DOCTYPE html>\n<html>\n<head><title>" + id + "</title></head>\n<body>\n"
                + "<h1>" + id + "</h1>\n"
                + String.format("<div>Version%-6s</div>\n", version)
                + "</body>\n</html>\n";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
