/*
 * The HR server replacement (test scope): a small stand-in for the company HR server the app calls
 * at http://demo-server.example:8585/{root}/..., and for its mail server. One JDK HttpServer on
 * port 8585, bound to the address demo-server.example resolves to (a hosts file given with
 * -Djdk.net.hosts.file maps it to a loopback address), answering from an in-memory Store seeded
 * from stubs/server/seed/*.json. The first path segment is the app's root; the routes match what
 * follows it. A GreenMail SMTP server (plus IMAP, so tests can read what arrived) on the address
 * mail.demo-server.example resolves to plays the company mail server.
 *
 * Routes: register (verb, pattern with {params}) -> Handler, which gets a Call (params, query,
 * parsed JSON body, store) and returns the JSON reply; a reply without "Result" gets
 * {"err_no":0,"err_msg":""}. Each area registers its routes in its own class (see the constructor),
 * through a static register(HrServer). Unknown paths answer 404 and log a line on stderr.
 *
 * Started once per test JVM by ServerListener; on its own by main (see the README).
 */
package hrserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class HrServer {

    public static final String HOST = "demo-server.example";
    public static final int PORT = 8585;
    public static final String MAIL_HOST = "mail.demo-server.example";
    public static final int SMTP_PORT = 3025;
    public static final int IMAP_PORT = 3143;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HrServer running;

    /** Answers one call with the JSON reply. */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** One incoming call: its path parameters, query, JSON body and the store. */
    public static final class Call {
        public final String verb;
        /** The path after the root, e.g. "mainservice/myRequest/IAS20182/50100038". */
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> query;
        /** The parsed body; null when there is none. */
        public final JsonElement body;
        public final Store store;

        Call(String verb, String path, Map<String, String> params, Map<String, String> query,
             JsonElement body, Store store) {
            this.verb = verb;
            this.path = path;
            this.params = params;
            this.query = query;
            this.body = body;
            this.store = store;
        }

        /** A path parameter ({name} in the pattern); "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A query parameter, or "" when absent. */
        public String query(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** The body as an object (an empty one when there is none). */
        public JsonObject body() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /**
         * The body's object under key: the first element when it is an array (the app wraps most
         * records as {"Key":[{...}]}), the object itself when it is one; an empty object otherwise.
         */
        public JsonObject item(String key) {
            List<JsonObject> items = items(key);
            return items.isEmpty() ? new JsonObject() : items.get(0);
        }

        /** All the body's objects under key (an array's elements, or the one object). */
        public List<JsonObject> items(String key) {
            List<JsonObject> items = new ArrayList<>();
            JsonElement value = body().get(key);
            if (value != null && value.isJsonArray()) {
                for (JsonElement element : value.getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        items.add(element.getAsJsonObject());
                    }
                }
            } else if (value != null && value.isJsonObject()) {
                items.add(value.getAsJsonObject());
            }
            return items;
        }
    }

    private static final class Route {
        final String verb;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String verb, String pattern, Handler handler) {
            this.verb = verb;
            this.segments = split(pattern);
            this.handler = handler;
            int count = 0;
            for (String segment : segments) {
                if (!segment.startsWith("{")) {
                    count++;
                }
            }
            this.literals = count;
        }

        Map<String, String> match(String verb, String[] path) {
            if (!this.verb.equals(verb) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private GreenMail mail;

    /** A server over this store, with every area's routes registered. */
    public HrServer(Store store) {
        this.store = store;
        FrameRoutes.register(this);
        LeaveRoutes.register(this);
        MiscTrustRoutes.register(this);
        HolidayTaskRoutes.register(this);
        EmployeeRoutes.register(this);
        PayrollRoutes.register(this);
    }

    public void get(String pattern, Handler handler) {
        route("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", pattern, handler);
    }

    /**
     * Registers a route. The pattern is the path after the root, segments separated by "/",
     * {name} matching any one segment. Where several routes match, the one with more literal
     * segments wins (so "holidayDetails/getVacationDays/{s}/{b}/{e}" beats
     * "holidayDetails/{s}/{srl}/{e}/{l}"), then the first registered.
     */
    public void route(String verb, String pattern, Handler handler) {
        routes.add(new Route(verb, pattern, handler));
    }

    /** Starts the HTTP server on demo-server.example:8585. */
    public void start() throws IOException {
        InetAddress address = InetAddress.getByName(HOST);
        http = HttpServer.create(new InetSocketAddress(address, PORT), 50);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "hrserver");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the mail server: SMTP and IMAP on mail.demo-server.example, any login accepted. */
    public void startMail() throws IOException {
        String address = InetAddress.getByName(MAIL_HOST).getHostAddress();
        mail = new GreenMail(new ServerSetup[]{
                new ServerSetup(SMTP_PORT, address, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(IMAP_PORT, address, ServerSetup.PROTOCOL_IMAP)});
        mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (mail != null) {
            mail.stop();
        }
    }

    /** The mail server (null before startMail). */
    public GreenMail mail() {
        return mail;
    }

    /** Starts the seeded HTTP and mail servers, once per JVM; later calls return the running one. */
    public static synchronized HrServer startOnce() throws IOException {
        if (running == null) {
            HrServer server = new HrServer(Store.load());
            server.start();
            server.startMail();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        startOnce();
        System.out.println("HR server on http://" + HOST + ":" + PORT + " ("
                + InetAddress.getByName(HOST).getHostAddress() + "), mail on " + MAIL_HOST + " ("
                + InetAddress.getByName(MAIL_HOST).getHostAddress() + ") SMTP " + SMTP_PORT
                + ", IMAP " + IMAP_PORT);
    }

    // ---------------------------------------------------------------- the exchange

    private void exchange(HttpExchange exchange) throws IOException {
        String verb = exchange.getRequestMethod();
        String fullPath = exchange.getRequestURI().getPath();
        String[] segments = split(fullPath);
        // the first segment is the app's root
        String[] path = segments.length > 0 ? Arrays.copyOfRange(segments, 1, segments.length) : segments;
        String bodyText = read(exchange.getRequestBody());

        Route found = null;
        Map<String, String> params = null;
        for (Route route : routes) {
            Map<String, String> match = route.match(verb, path);
            if (match != null && (found == null || route.literals > found.literals)) {
                found = route;
                params = match;
            }
        }

        int status = 200;
        JsonObject reply;
        if (found == null) {
            System.err.println("hrserver: 404, no route for " + verb + " " + fullPath);
            status = 404;
            reply = error(100, "no such service: " + verb + " " + fullPath);
        } else {
            try {
                JsonElement body = bodyText.trim().isEmpty() ? null : new JsonParser().parse(bodyText);
                Call call = new Call(verb, String.join("/", path), params, query(exchange), body, store);
                synchronized (store) {
                    reply = found.handler.handle(call);
                }
                if (!reply.has("Result")) {
                    reply.add("Result", result(0, ""));
                }
            } catch (Exception e) {
                System.err.println("hrserver: 500 on " + verb + " " + fullPath + " " + bodyText);
                e.printStackTrace();
                status = 500;
                reply = error(100, String.valueOf(e));
            }
        }

        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The path's segments, each trimmed; a trailing "/" adds none. */
    private static String[] split(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        if (trimmed.isEmpty()) {
            return new String[0];
        }
        String[] segments = trimmed.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = segments[i].trim();
        }
        return segments;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- reply helpers

    /** {"err_no":errNo,"err_msg":message}, the Result object the app reads. */
    public static JsonObject result(int errNo, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("err_no", errNo);
        result.addProperty("err_msg", message);
        return result;
    }

    /** A reply carrying only Result err_no 0. */
    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.add("Result", result(0, ""));
        return reply;
    }

    /** A reply carrying only Result with this err_no. */
    public static JsonObject error(int errNo, String message) {
        JsonObject reply = new JsonObject();
        reply.add("Result", result(errNo, message));
        return reply;
    }

    /** A reply {key:array} (Result 0 is added on the way out). */
    public static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    /** The member as text: "" when absent or null; numbers as written (7, not 7.0). */
    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The member as an int: 0 when absent, null, blank or no number. */
    public static int num(JsonObject object, String key) {
        try {
            return Integer.parseInt(str(object, key).trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(object, key).trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
