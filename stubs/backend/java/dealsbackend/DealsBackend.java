/*
 * Stand-in for the app's deals backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers the app's retrofit calls (and its form posts
 * to the old mobiles_services URLs) from an in-memory State loaded from seed.json. Each area class (CatalogRoutes, AccountRoutes,
 * CartRoutes, WishlistRoutes, ...) adds its routes in register(); a route is a method and a path
 * pattern with {params}. Requests are served one at a time on the server thread, so the state
 * needs no locking. Replies are JSON; failures are {"error":true,"data":{"messages":[...]}} with an
 * HTTP error status, which UiUtil.showError reads.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=dealsbackend.DealsBackend
 * -Dexec.classpathScope=test (port from the first argument, default 18461), and point the app at
 * it with -Dbackend.url=http://127.0.0.1:18461/.
 */
package dealsbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DealsBackend {

    public static final int DEFAULT_PORT = 18461;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer sServer;
    private static State sState;

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Deals backend on http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the server on the port once; later calls return the running server's state. A copy of
     * this class in another class loader of the JVM (another Robolectric sandbox, whose tests are
     * over) gives the port up to this one, which then serves its own state.
     */
    public static synchronized State start(int port) {
        if (sServer != null && sServer == System.getProperties().get("dealsbackend.server")) {
            return sState;
        }
        if (ROUTES.isEmpty()) {
            CatalogRoutes.register();
            AccountRoutes.register();
            CartRoutes.register();
            PaymentRoutes.register();
            AddressRoutes.register();
            WishlistRoutes.register();
            DealRoutes.register();
            CouponRoutes.register();
            PreReservationRoutes.register();
            StoreRoutes.register();
        }
        State state = State.load();
        Object running = System.getProperties().get("dealsbackend.server");
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", DealsBackend::serve);
        server.start();
        System.getProperties().put("dealsbackend.server", server);
        sServer = server;
        sState = state;
        return state;
    }

    /** Puts the running server's state back to the seed's. */
    public static synchronized void reseed() {
        sState = State.load();
    }

    /** The running server's state, or null before start. */
    public static synchronized State state() {
        return sState;
    }

    /** Adds a route; a pattern is a path without the leading "/", e.g. "api/v3/product/{id}/images". */
    public static synchronized void route(String method, String pattern, Handler handler) {
        ROUTES.add(new Route(method, pattern, handler));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(new Request(exchange, sState));
        } catch (Failure f) {
            reply = Reply.error(f.status, f.getMessage());
        } catch (JsonParseException e) {
            reply = Reply.error(400, "Malformed request body: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
        System.out.println("[deals backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
    }

    private static Reply dispatch(Request request) throws Exception {
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        synchronized (DealsBackend.class) {
            for (Route route : ROUTES) {
                Map<String, String> params = route.match(request.segments);
                if (params == null) continue;
                pathKnown = true;
                if (route.method.equalsIgnoreCase(request.method) && (best == null || route.literals > best.literals)) {
                    best = route;
                    bestParams = params;
                }
            }
        }
        if (best == null) {
            throw new Failure(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + request.method + " " + request.path);
        }
        request.params = bestParams;
        return best.handler.handle(request);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
            int count = 0;
            for (String part : parts) {
                if (!part.startsWith("{")) count++;
            }
            this.literals = count;
        }

        Map<String, String> match(List<String> segments) {
            if (segments.size() != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segments.get(i));
                } else if (!parts[i].equals(segments.get(i))) {
                    return null;
                }
            }
            return params;
        }
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    /** One request: method, path segments, {params}, query, headers and body. */
    public static class Request {
        public final String method;
        public final String path;
        /** Query keys with "[]" dropped (key[]=a&key[]=b gives key: [a, b]; a plain key's last value counts). */
        public final Map<String, List<String>> query;
        public final Headers headers;
        public final String body;
        public final State state;
        final List<String> segments = new ArrayList<>();
        Map<String, String> params = Collections.emptyMap();
        private final int localPort;

        Request(HttpExchange exchange, State state) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.headers = exchange.getRequestHeaders();
            this.body = read(exchange.getRequestBody());
            this.state = state;
            this.localPort = exchange.getLocalAddress().getPort();
            for (String segment : split(path)) {
                segments.add(decode(segment.replace("+", "%2B")));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                throw new Failure(404, "Not found: " + name + " " + param(name));
            }
        }

        /** The first value of a query key, or null. */
        public String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The "offset" query value; blank gives 0. */
        public int offset() {
            String offset = query("offset");
            if (offset == null || offset.trim().isEmpty()) return 0;
            try {
                return Math.max(0, Integer.parseInt(offset.trim()));
            } catch (NumberFormatException e) {
                throw new Failure(400, "offset must be a number");
            }
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        public Map<String, List<String>> form() {
            return parseQuery(body);
        }

        /** The body as a JSON object; an empty body gives an empty object. */
        public JsonObject json() {
            JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                throw new Failure(400, "The body must be a JSON object");
            }
            return json.getAsJsonObject();
        }

        /** "http://host:port" as the client reached the server, for absolute image URLs. */
        public String base() {
            String host = headers.getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + localPort);
        }

        /** The token of "Authorization: Bearer <token>" (LoggingInterceptor), or null. */
        public String token() {
            String auth = headers.getFirst("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
            String token = auth.substring(7).trim();
            return token.isEmpty() ? null : token;
        }

        /** The signed-in customer, or null when there is no token or an unknown one. */
        public State.Customer customer() {
            return state.customerByToken(token());
        }

        /** The signed-in customer; 401 without a valid token. */
        public State.Customer requireCustomer() {
            State.Customer customer = customer();
            if (customer == null) {
                throw new Failure(401, token() == null ? "Please sign in." : "Your session has expired, please sign in again.");
            }
            return customer;
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        /** 200 with the whole body as given. */
        public static Reply ok(JsonElement json) {
            return json(200, json);
        }

        /** 200 with {"error":false,"data":data}. */
        public static Reply data(JsonElement data) {
            return ok(obj("error", false, "data", data));
        }

        public static Reply error(int status, String message) {
            return json(status, obj("error", true, "data", obj("messages", arr(message))));
        }
    }

    /** Thrown by handlers to reply with an HTTP error status and a message. */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A JSON object from alternating keys and values (see json). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        }
        return object;
    }

    public static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(json(item));
        }
        return array;
    }

    /** null, JSON elements, numbers (whole doubles as integers), booleans, strings, iterables and maps. */
    public static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && Math.abs((Double) value) < 1e15) {
            return new JsonPrimitive(((Double) value).longValue());
        }
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) value) {
                array.add(json(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return object;
        }
        return GSON.toJsonTree(value);
    }

    /**
     * Parses "k=v&k2=v2" (a query or a form body). "key[]" adds to "key". The app also passes whole
     * "k=v&..." strings through as one key or value (DynamicTabsData.query_string via a QueryMap),
     * which arrive encoded and are parsed again here.
     */
    public static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        parse(raw, true, map);
        return map;
    }

    private static void parse(String raw, boolean decode, Map<String, List<String>> map) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                key = decode(key);
                value = decode(value);
            }
            if (decode && (key.contains("=") || value.contains("&"))) {
                parse(value.isEmpty() ? key : key + "=" + value, false, map);
                continue;
            }
            key = key.trim();
            boolean list = key.endsWith("[]");
            if (list) key = key.substring(0, key.length() - 2);
            if (key.isEmpty()) continue;
            List<String> values = map.get(key);
            if (values == null) {
                values = new ArrayList<>();
                map.put(key, values);
            } else if (!list) {
                // A plain key given again replaces the earlier value, as the real backend reads it.
                values.clear();
            }
            values.add(value);
        }
    }

    /** The first value of a parsed field, or null. */
    public static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
