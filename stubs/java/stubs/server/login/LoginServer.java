// Stand-in for the C1 login and subscription service (C1 API under /api/, CIP purchase API under /cip/) that the
// login SDK's WebService talks to (remoting/C1Service, C1CipService). A small working replacement: it holds users with
// passwords, login tickets, global sessions, service tickets and sessions, entitlements, tracking ids, devices and
// tracking events, and answers from that state. Wrong passwords and unknown users are refused (403, which the app reads
// as wrong credentials), and so are ended sessions (an ended or unknown service session with "session invalid"). A
// user's state ("activated" unless set) comes with its sessions.
// Device limit: a user's global sessions (one a device) are listed under devices/{serviceId}/{userId} with a token from
// POST devices/auth (form); a service session for a user over the limit is refused with a "devicelimit:" error (which
// ends the refused login's global session, so it counts no device), and DELETE api/externalsso/session/global/{id}
// ends one (paywall deviceLimitApi = <url>devices, deviceLimitAuthApi = <url>devices/auth).
// With htmlErrorCode set, every request is answered with that status and an HTML page, as a proxy in front of the
// service answers when the service is down.
// Point the SDK at it with the preferences c1_base_url = <url>api/ and c1_cip_base_url = <url>cip/.
package stubs.server.login;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginServer {

    /** A user account. */
    public static class User {
        final String id = UUID.randomUUID().toString();
        final String login;
        final String password;
        String state = "activated";
        String firstName = "";
        String lastName = "";
        int deviceLimit = Integer.MAX_VALUE;
        final List<String> entitlements = new ArrayList<>();

        User(String login, String password) {
            this.login = login;
            this.password = password;
        }
    }

    private static final class ServiceSession {
        final String userId;
        final String serviceId;
        final String globalSessionId;

        ServiceSession(String userId, String serviceId, String globalSessionId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.globalSessionId = globalSessionId;
        }
    }

    private final Map<String, User> usersByLogin = new LinkedHashMap<>();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final List<String> loginTickets = new ArrayList<>();
    private final Map<String, String> globalSessions = new LinkedHashMap<>();      // session id -> user id
    private final Map<String, String> sessionDevices = new LinkedHashMap<>();      // session id -> tracking id or device name
    private final List<String> deviceTokens = new ArrayList<>();
    private String authorization;
    private final Map<String, String[]> serviceTickets = new LinkedHashMap<>();    // ticket -> {session id, service id}
    private final Map<String, ServiceSession> serviceSessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();         // tracking id -> device
    private final Map<String, String> trackingUsers = new LinkedHashMap<>();       // tracking id -> user id
    private final Map<String, Map<String, String>> properties = new LinkedHashMap<>(); // user or tracking id -> properties
    /** Tracking events received, per tracking id. */
    public final Map<String, List<JsonObject>> events = new LinkedHashMap<>();

    /** When not 0, the status every request is answered with, with an HTML error page. */
    public volatile int htmlErrorCode;

    private HttpServer server;

    public synchronized User addUser(String login, String password, String... entitlementIds) {
        User user = new User(login, password);
        for (String id : entitlementIds) user.entitlements.add(id);
        usersByLogin.put(login, user);
        usersById.put(user.id, user);
        return user;
    }

    /** At most this many global sessions (devices) for the user; one more is refused its service session. */
    public synchronized void deviceLimit(String login, int limit) {
        usersByLogin.get(login).deviceLimit = limit;
    }

    /** The user's account state, as its sessions give it ("activated" lets the app log in). */
    public synchronized void state(String login, String state) {
        usersByLogin.get(login).state = state;
    }

    /** A global session of the user on another device (as a login there would open); returns its id. */
    public synchronized String openSession(String login, String deviceName) {
        String id = UUID.randomUUID().toString();
        globalSessions.put(id, usersByLogin.get(login).id);
        sessionDevices.put(id, deviceName);
        return id;
    }

    /** Ids of the user's open global sessions. */
    public synchronized List<String> sessions(String login) {
        List<String> ids = new ArrayList<>();
        globalSessions.forEach((id, userId) -> { if (userId.equals(usersByLogin.get(login).id)) ids.add(id); });
        return ids;
    }

    /** Ends a global session and its service sessions, as an expiry on the server would. */
    public synchronized void expireGlobalSession(String sessionId) {
        globalSessions.remove(sessionId);
        serviceSessions.values().removeIf(s -> s.globalSessionId.equals(sessionId));
    }

    /** Login names of the users with an open global session. */
    public synchronized List<String> loggedIn() {
        List<String> logins = new ArrayList<>();
        for (String userId : globalSessions.values()) logins.add(usersById.get(userId).login);
        return logins;
    }

    public synchronized Map<String, JsonObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public LoginServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LoginServer server = new LoginServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        // users as login:password[:entitlement,entitlement...]
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split(":", 3);
            server.addUser(parts[0], parts[1], parts.length > 2 ? parts[2].split(",") : new String[0]);
        }
        System.out.println("C1 login stand-in: c1_base_url=" + server.baseUrl() + "api/ c1_cip_base_url=" + server.baseUrl() + "cip/");
    }

    private static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (htmlErrorCode != 0) {
            byte[] page = "<html><body><h1>Service unavailable</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(htmlErrorCode, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        Reply reply;
        try {
            String body = read(exchange.getRequestBody());
            JsonElement json = body.isEmpty() ? new JsonObject() : String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded") ? form(body) : JsonParser.parseString(body);
            synchronized (this) {
                authorization = exchange.getRequestHeaders().getFirst("Authorization");
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), json);
            }
        } catch (RuntimeException e) {
            reply = error(400, "request", e.toString());
        }
        byte[] bytes = reply.body == null ? new byte[0] : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, JsonElement json) {
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        String key = method + " " + String.join("/", p);
        JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        if (key.equals("POST api/auth/ticket/login")) {
            String ticket = UUID.randomUUID().toString();
            loginTickets.add(ticket);
            return ok(obj("login_ticket", ticket));
        }
        if (key.equals("POST api/auth/session/global")) return createGlobalSession(body);
        if (key.equals("POST devices/auth")) {
            if (str(body, "username") == null || str(body, "password") == null) return error(401, "username", "client login missing");
            String token = UUID.randomUUID().toString();
            deviceTokens.add(token);
            return ok(obj("status", "ok", "token", token, "access_token", token));
        }
        if (method.equals("GET") && match(p, "devices", "*", "*")) {
            if (authorization == null || !deviceTokens.contains(authorization.replaceFirst("^Bearer ", ""))) return error(401, "token", "invalid token");
            JsonArray sessions = new JsonArray();
            globalSessions.forEach((id, userId) -> {
                if (!userId.equals(p[2])) return;
                String device = sessionDevices.get(id);
                JsonObject info = devices.get(device);
                String name = info == null ? device : str(info, "device_name");
                sessions.add(obj("sessionId", id, "trackingId", info == null ? null : device, "deviceId", info == null ? null : str(info, "device_id"), "deviceName", name));
            });
            JsonObject reply = obj("ssoId", p[2], "serviceId", p[1]);
            reply.add("sessions", sessions);
            return ok(reply);
        }
        if (method.equals("DELETE") && match(p, "api", "externalsso", "session", "global", "*")) {
            if (!globalSessions.containsKey(p[4])) return error(404, "session", "unknown session");
            expireGlobalSession(p[4]);
            return new Reply(204, null);
        }
        if (match(p, "api", "auth", "session", "global", "*")) {
            String sessionId = p[4];
            User user = usersById.get(globalSessions.get(sessionId));
            if (method.equals("DELETE")) {
                if (user == null) return error(404, "session", "unknown session");
                expireGlobalSession(sessionId);
                return new Reply(204, null);
            }
            return user == null ? error(404, "session", "session expired or unknown") : ok(sessionJson(sessionId, user));
        }
        if (key.equals("POST api/auth/ticket/service")) {
            String sessionId = str(body, "session_id");
            if (!globalSessions.containsKey(sessionId)) return error(401, "session_id", "no valid global session");
            String ticket = UUID.randomUUID().toString();
            serviceTickets.put(ticket, new String[]{sessionId, str(body, "service_id")});
            return ok(obj("service_ticket", ticket));
        }
        if (key.equals("POST api/auth/session/service")) {
            String[] ticket = serviceTickets.remove(str(body, "service_ticket"));
            if (ticket == null || !globalSessions.containsKey(ticket[0])) return error(401, "service_ticket", "invalid service ticket");
            User user = usersById.get(globalSessions.get(ticket[0]));
            if (sessions(user.login).size() > user.deviceLimit) {
                // the refused login's global session ends with the refusal: it holds no device
                expireGlobalSession(ticket[0]);
                return error(403, "session", "devicelimit: " + user.deviceLimit + " devices");
            }
            String id = UUID.randomUUID().toString();
            serviceSessions.put(id, new ServiceSession(user.id, ticket[1], ticket[0]));
            trackingUsers.put(str(body, "tracking_id"), user.id);
            return ok(sessionJson(id, user));
        }
        if (match(p, "api", "auth", "session", "service", "*", "*")) {
            ServiceSession session = serviceSessions.get(p[5]);
            if (session == null) return error(404, "session", "session invalid");
            if (method.equals("DELETE")) {
                serviceSessions.remove(p[5]);
                return new Reply(204, null);
            }
            return ok(sessionJson(p[5], usersById.get(session.userId)));
        }
        if (match(p, "api", "user", "*", "entitlements")) {
            User user = usersById.get(p[2]);
            if (user == null || !globalSessions.containsValue(user.id)) return error(401, "user_id", "no valid session for user");
            return ok(entitlements(user));
        }
        if (match(p, "api", "tracking", "*", "entitlements")) {
            User user = usersById.get(trackingUsers.get(p[2]));
            return ok(entitlements(user != null && globalSessions.containsValue(user.id) ? user : null));
        }
        if (key.equals("POST api/tracking/id")) return ok(obj("tracking_id", newTrackingId(new JsonObject())));
        if (method.equals("POST") && match(p, "api", "tracking", "device", "*")) return ok(obj("tracking_id", newTrackingId(body)));
        if (method.equals("PUT") && match(p, "api", "tracking", "device", "*", "*")) {
            if (!devices.containsKey(p[4])) return error(404, "tracking_id", "unknown device");
            devices.put(p[4], body);
            return ok(obj("tracking_id", p[4]));
        }
        if (method.equals("POST") && match(p, "api", "tracking", "events", "*", "*")) return trackEvents(p[4], json);
        if (match(p, "api", "user", "*", "masterdata") || match(p, "api", "user", "*", "info", "*")) {
            User user = usersById.get(p[2]);
            if (user == null || !globalSessions.containsValue(user.id)) return error(401, "user_id", "no valid session for user");
            return ok(masterdata(user));
        }
        if (match(p, "api", "user", "*", "*", "*", "property", "*")) return property(method, p[2], p[6], body);
        if (method.equals("POST") && match(p, "api", "user", "*", "*", "*", "property")) return property(method, p[2], null, body);
        return error(404, "path", "no such endpoint: " + key);
    }

    private Reply createGlobalSession(JsonObject body) {
        if (!loginTickets.remove(str(body, "login_ticket"))) return error(401, "login_ticket", "invalid login ticket");
        User user = usersByLogin.get(str(body, "login"));
        if (user == null || !user.password.equals(str(body, "password"))) return error(403, "login", "wrong login or password");
        String id = UUID.randomUUID().toString();
        globalSessions.put(id, user.id);
        sessionDevices.put(id, str(body, "tracking_id"));
        trackingUsers.put(str(body, "tracking_id"), user.id);
        JsonObject reply = sessionJson(id, user);
        reply.addProperty("tracking_id", str(body, "tracking_id"));
        return ok(reply);
    }

    private Reply trackEvents(String trackingId, JsonElement json) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        if (!devices.containsKey(trackingId)) {
            reply.addProperty("stream_status", "unknown_device");
            return ok(reply);
        }
        List<JsonObject> list = events.computeIfAbsent(trackingId, k -> new ArrayList<>());
        if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        User user = usersById.get(trackingUsers.get(trackingId));
        boolean loggedIn = user != null && globalSessions.containsValue(user.id);
        reply.addProperty("stream_status", "active");
        reply.addProperty("user_status", loggedIn ? user.state : "anonymous");
        JsonArray products = new JsonArray();
        if (loggedIn) user.entitlements.forEach(products::add);
        reply.add("product_ids", products);
        return ok(reply);
    }

    /** Properties of a user (user id) or of a device (tracking id), under the id the call names. */
    private Reply property(String method, String owner, String name, JsonObject body) {
        if (!usersById.containsKey(owner) && !devices.containsKey(owner)) return error(404, "user_id", "unknown user or tracking id");
        Map<String, String> map = properties.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        if (method.equals("POST")) {
            map.put(str(body, "name"), str(body, "value"));
            return ok(obj("name", str(body, "name"), "value", str(body, "value")));
        }
        if (method.equals("DELETE")) {
            map.remove(name);
            return new Reply(204, null);
        }
        String value = map.get(name);
        return value == null ? error(404, "name", "no property " + name) : ok(obj("name", name, "value", value));
    }

    private String newTrackingId(JsonObject device) {
        String id = UUID.randomUUID().toString();
        devices.put(id, device);
        return id;
    }

    private static JsonObject sessionJson(String sessionId, User user) {
        JsonObject session = new JsonObject();
        session.addProperty("id", sessionId);
        session.add("user", obj("id", user.id, "state", user.state));
        session.add("masterdata", masterdata(user));
        JsonObject reply = new JsonObject();
        reply.add("session", session);
        return reply;
    }

    private static JsonObject masterdata(User user) {
        return obj("first_name", user.firstName, "last_name", user.lastName, "email", user.login, "gender", "");
    }

    private static JsonObject entitlements(User user) {
        JsonArray list = new JsonArray();
        if (user != null) for (String id : user.entitlements) list.add(obj("entitlement_id", id, "product_id", id));
        JsonObject reply = new JsonObject();
        reply.add("entitlements", list);
        return reply;
    }

    private static boolean match(String[] p, String... pattern) {
        if (p.length != pattern.length) return false;
        for (int i = 0; i < p.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(p[i])) return false;
        return true;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int code, String name, String description) {
        JsonObject reason = obj("name", name, "description", description, "location", "body");
        JsonArray errors = new JsonArray();
        errors.add(reason);
        JsonObject body = obj("status", "error");
        body.add("errors", errors);
        return new Reply(code, body);
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject form(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            o.addProperty(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return o;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
