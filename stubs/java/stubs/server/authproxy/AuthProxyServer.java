// Stand-in for the paywall API proxy (plenigo-style AuthApi: authToken, userLogin, checkEntitlements) that the app's
// AuthUseCaseApiProxy calls with the full URLs of config paywall.apiProxyAuthToken / apiProxyUserLogin /
// apiProxyCheckEntitlements. A small working replacement: it holds one client app, users with passwords and their
// products, hands out access tokens to the client and answers logins and entitlement checks from that state. Wrong
// client credentials, unknown tokens, unknown users and wrong passwords are refused (401).
// The test config names its endpoints as "{{authproxy}}auth/token", "{{authproxy}}user/login" and
// "{{authproxy}}entitlements/check"; the news stand-in fills in -Dauthproxy.standin.url=<baseUrl()>.
package stubs.server.authproxy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AuthProxyServer {
    private static final String CLIENT = "YOUR_CLIENT_APP";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private static final class User {
        final String id = UUID.randomUUID().toString();
        final String password;
        final List<String> products = new ArrayList<>();

        User(String password) {
            this.password = password;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private HttpServer server;

    public synchronized void addUser(String email, String password, String... productIds) {
        User user = new User(password);
        for (String id : productIds) user.products.add(id);
        users.put(email, user);
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public AuthProxyServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        boolean authorized = auth != null && tokens.contains(auth.replaceFirst("^Bearer ", ""));
        JsonObject reply = new JsonObject();
        int code = 200;
        if (path.equals("auth/token")) {
            if (CLIENT.equals(first(form, "username")) && CLIENT_SECRET.equals(first(form, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply.addProperty("status", "ok");
                reply.addProperty("token", token);
            } else {
                code = 401;
                reply.addProperty("error", "invalid client");
            }
        } else if (path.equals("user/login") && authorized) {
            User user = users.get(first(form, "email"));
            if (user != null && user.password.equals(first(form, "password"))) {
                reply.addProperty("userId", user.id);
                reply.addProperty("firstName", first(form, "email").split("@")[0]);
                reply.addProperty("name", "");
            } else {
                code = 401;
                reply.addProperty("error", "E-Mail oder Passwort falsch");
            }
        } else if (path.equals("entitlements/check") && authorized) {
            User user = null;
            for (User u : users.values()) if (u.id.equals(first(form, "customerId"))) user = u;
            JsonArray owned = new JsonArray();
            List<String> asked = form.getOrDefault("productId[]", new ArrayList<>());
            if (user != null) for (String id : user.products) if (asked.contains(id)) owned.add(product(id));
            reply.addProperty("accessGranted", owned.size() > 0);
            reply.add("userProducts", owned);
        } else {
            code = authorized ? 404 : 401;
            reply.addProperty("error", authorized ? "no such endpoint" : "missing or unknown token");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject product(String id) {
        JsonObject product = new JsonObject();
        product.addProperty("productId", id);
        return product;
    }

    private static Map<String, List<String>> form(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
