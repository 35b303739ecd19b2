/*
 * Stand-in for the app's HTTP API hosts (the real servers can't be had here). One JDK HTTP server on port 80 (reached
 * through QuotationWebSocketServer, which shares the port; QuoteSocketServer starts with them)
 * and one HTTPS server on port 443 of 127.0.0.1 answer every host that stubs/hosts maps to this machine; the
 * TLS key is the one the build makes (target/stubs/tls.p12), which the test JVM trusts. Each answer is computed
 * by a route from the request and the data files in stubs/server/data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A request as the routes see it: path, query and form fields, headers, body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Headers headers;
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            headers = exchange.getRequestHeaders();
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    /** Computes the answer to one path; what it returns is sent as JSON (a String as it is, a byte[] as binary protobuf). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static boolean started;

    private StubServer() {
    }

    /** Answers requests for this path on every stand-in host. */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Answers requests for this path on this host, before a route of the path on every host. */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + path, route);
    }

    /** A data file of stubs/server/data, parsed. */
    public static JsonElement data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.data", "stubs/server/data"), name)), StandardCharsets.UTF_8));
    }

    /** The answer {code: 0, data} of the APIs whose envelope is code and data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("data", data);
        return result;
    }

    /** The answer {result: {status: {code: 0, msg}, data}} of the sina open API (/api/openapi.php/...). */
    public static Map<String, Object> sina(Object data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", 0);
        status.put("msg", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("data", data);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        return answer;
    }

    /** Starts the servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress local = InetAddress.getByName(System.getProperty("stubs.address", "127.0.0.1"));
        // port 80 is the quotation websocket's too: its stand-in takes the port and passes plain HTTP on to this server
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        QuotationWebSocketServer.start(new InetSocketAddress(local, Integer.getInteger("stubs.http.port", 80)), http.getAddress());
        QuoteSocketServer.start(local);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("stubs.https.port", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", StubServer::handle);
        https.start();
        MqttBroker.start(tls());
        FdTradeRoutes.register();
        NewsRoutes.register();
        HomeRoutes.register();
        StockPickingRoutes.register();
        QuoteDetailRoutes.register();
        ChartQuoteRoutes.register();
        StockSearchRoutes.register();
        LiveRoutes.register();
        UserRoutes.register();
        MarketRoutes.register();
        TradeRoutes.register();
        started = true;
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        // the JDK's own TLS: under Robolectric the first provider is Conscrypt, whose server side the JDK's HttpsServer can't drive
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        byte[] binary = null;
        try {
            Request request = new Request(exchange);
            Route route = ROUTES.getOrDefault(request.host + request.path, ROUTES.get(request.path));
            if (route == null) {
                status = 404;
                reply = "{\"code\":404,\"message\":\"no stand-in for " + request.path + "\"}";
            } else {
                Object answer = route.answer(request);
                binary = answer instanceof byte[] ? (byte[]) answer : null;
                reply = binary != null ? "" : answer instanceof String ? (String) answer : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"code\":500,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = binary != null ? binary : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", binary != null ? "application/x-protobuf" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
