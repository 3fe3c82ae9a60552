// Stand-in for the app's backend server (the real one is not here): serves the app's requests on this machine from a JSON data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small HTTP server holding one merchant's data in memory.
 *
 * State: the data file's JSON object, loaded once at start. Every number field whose name ends in
 * "_days_ago" is replaced at load time by a field without that suffix holding the ISO time
 * ("yyyy-MM-dd'T'HH:mm:ss.000'Z'", UTC) that many days before now, so the data stays recent.
 * Handlers read and change {@link #data()}; requests are handled one at a time.
 *
 * Routing: area classes register routes with {@link #route} / {@link #publicRoute}, e.g.
 * {@code StartApi.register(server)}. A path pattern is a literal path with {name} placeholders
 * (one path segment each) or, with {@link #routeRegex}, a regex with named groups. Registering the
 * same method and pattern again replaces the earlier handler. A placeholder named {mid} must equal
 * the data's merchant id (else 403).
 *
 * Session: a non-public route needs the cookie ff.sid equal to data.merchant.session, else 401
 * (the app treats a 401 as a lost session and logs out).
 */
public class BackendServer {

    /** Handles one request; use the Call to read it and to send exactly one answer. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Thrown by handlers (see {@link Call#fail}) to answer {"error": message} with a status. */
    public static class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final String pattern;
        final Pattern regex;
        final List<String> names;
        final boolean needsSession;
        Handler handler;

        Route(String method, String pattern, Pattern regex, List<String> names, boolean needsSession, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.regex = regex;
            this.names = names;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z][A-Za-z0-9]*)\\}");
    private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([A-Za-z][A-Za-z0-9]*)>");
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    /** Uploaded file contents by key; the JSON state keeps only their descriptions. */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    private BackendServer(JsonObject data) {
        this.data = data;
    }

    public static BackendServer start(File dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        resolveDaysAgo(data, System.currentTimeMillis());
        BackendServer server = new BackendServer(data);
        StartApi.register(server);
        HomeApi.register(server);
        DealsApi.register(server);   // before CatalogApi: its deal switch shares the product path
        CatalogApi.register(server);
        OrdersApi.register(server);
        PaymentsApi.register(server);
        AccountApi.register(server);
        LibraryApi.register(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::dispatch);
        server.http.start();
        String httpsPort = System.getProperty("backend.https.port");
        if (httpsPort != null) {
            server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(httpsPort)), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.https.createContext("/", server::dispatch);
            server.https.start();
        }
        return server;
    }

    /**
     * TLS with the certificate in stubs/backend/server.p12, made for the hosts the app's code names
     * (stubs/hosts points them at this machine; stubs/backend/truststore.p12 trusts it).
     */
    private static SSLContext tls() throws IOException {
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("backend.keystore", "stubs/backend/server.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "changeit".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    public JsonObject data() {
        return data;
    }

    /** data.merchant: id, session, password, permissions, roles, onboarding, account. */
    public JsonObject merchant() {
        return data.getAsJsonObject("merchant");
    }

    public String merchantId() {
        return merchant().get("id").getAsString();
    }

    public Map<String, byte[]> files() {
        return files;
    }

    /** A route that needs the session cookie. */
    public void route(String method, String pathPattern, Handler handler) {
        add(method, pathPattern, true, handler);
    }

    /** A route answered without the session cookie (e-mail links, lookups). */
    public void publicRoute(String method, String pathPattern, Handler handler) {
        add(method, pathPattern, false, handler);
    }

    /** A route whose path is matched by a regex; named groups are read with Call.param. */
    public void routeRegex(String method, String regex, boolean needsSession, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = GROUP_NAME.matcher(regex);
        while (m.find()) {
            names.add(m.group(1));
        }
        put(new Route(method, regex, Pattern.compile(regex), names, needsSession, handler));
    }

    private void add(String method, String pathPattern, boolean needsSession, Handler handler) {
        StringBuilder regex = new StringBuilder();
        List<String> names = new ArrayList<>();
        Matcher m = PLACEHOLDER.matcher(pathPattern);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pathPattern.substring(last, m.start())));
            regex.append("(?<").append(m.group(1)).append(">[^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pathPattern.substring(last)));
        put(new Route(method, pathPattern, Pattern.compile(regex.toString()), names, needsSession, handler));
    }

    private void put(Route route) {
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            if (r.method.equals(route.method) && r.pattern.equals(route.pattern)) {
                routes.set(i, route);
                return;
            }
        }
        routes.add(route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange);
        try {
            String path = exchange.getRequestURI().getRawPath();
            Route found = null;
            Matcher matcher = null;
            for (Route r : routes) {
                if (!r.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                    continue;
                }
                Matcher m = r.regex.matcher(path);
                if (m.matches()) {
                    found = r;
                    matcher = m;
                    break;
                }
            }
            if (found == null) {
                throw new HttpError(404, "Not found");
            }
            for (String name : found.names) {
                call.params.put(name, Call.decode(matcher.group(name)));
            }
            if (found.needsSession && !hasSession(call)) {
                throw new HttpError(401, "Unauthorized");
            }
            if (call.params.containsKey("mid") && !call.params.get("mid").equals(merchantId())) {
                throw new HttpError(403, "Forbidden");
            }
            found.handler.handle(call);
            if (!call.sent) {
                throw new IllegalStateException("handler sent no answer");
            }
        } catch (HttpError e) {
            call.fail(e);
        } catch (Exception e) {
            e.printStackTrace();
            if (!call.sent) {
                call.fail(new HttpError(500, String.valueOf(e)));
            }
        } finally {
            exchange.close();
        }
    }

    private boolean hasSession(Call call) {
        JsonElement session = merchant().get("session");
        String cookie = call.cookie("ff.sid");
        return session != null && !session.isJsonNull() && !session.getAsString().isEmpty()
                && session.getAsString().equals(cookie);
    }

    // ---- time helpers ----

    public static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(millis);
    }

    /** Millis of an ISO time written by {@link #iso}. */
    public static long millis(String iso) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso.substring(0, 19)).getTime();
        } catch (ParseException e) {
            throw new HttpError(500, "bad time in data: " + iso);
        }
    }

    /** Local midnight of a "yyyy-MM-dd" date (the app sends dates in the device's time zone). */
    public static long dayStart(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new HttpError(400, "Invalid date: " + date);
        }
    }

    /** Local "yyyy-MM-dd" of a time. */
    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(millis);
    }

    private static void resolveDaysAgo(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                resolveDaysAgo(item, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (key.endsWith("_days_ago") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    o.remove(key);
                    long millis = now - Math.round(v.getAsDouble() * DAY);
                    o.add(key.substring(0, key.length() - "_days_ago".length()), new JsonPrimitive(iso(millis)));
                } else {
                    resolveDaysAgo(v, now);
                }
            }
        }
    }

    // ---- small data helpers shared by the areas ----

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: backend.BackendServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        BackendServer server = start(new File(args[0]), port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }
}
