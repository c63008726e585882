// Stand-in for the player SDK's streaming API (https://backend.streamhost.example/v3.1/): a small working replacement on
// this machine. From the media it holds (stubs/data/player/media.json, session.json) it answers session init (with the
// wrapped domain token) and keep-alive, media lookups by id, global id and remote reference, the payment state (nothing
// is bought: paid media stay unpaid), offline download preparation, the media files the data names (audio as silent WAV), and the
// interactions (like, favourite, rate, react, watched), changing that state, and the ad tags the session's ad models
// name ({base}vast/...) as an empty VAST (no ad), keeping each ad call; it also serves the same data as the static
// data CDN (https://arc.player-cloud.example/), and the 3Q CDN's DASH manifests of its media (the media data name the
// stand-in as their CDN shield, {host}). Point the SDK at it with the system properties
// tv.calbeto.play.apiBaseUrl = baseUrl() and tv.calbeto.play.arcRoot = staticRoot().
package stubs.server.player;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StreamingApiServer {
    public static final String PREFIX = "/v3.1/";

    private final HttpServer server;
    private final Path dataDir;
    private final JsonArray media;
    private final JsonObject session;
    private final Map<String, String> sessions = new HashMap<>();
    /** The domain's secret: the same for every session (the SDK keeps the first one it got, LocalMediaManager). */
    private final String domainToken = UUID.randomUUID().toString().replace("-", "");
    private final List<JsonObject> watched = new ArrayList<>();
    private final Map<Integer, JsonObject> downloads = new HashMap<>();
    private final List<String> adCalls = new ArrayList<>();
    private final List<String> files = new ArrayList<>();
    private int nextOperation = 1;

    private StreamingApiServer(HttpServer server, Path dataDir) throws IOException {
        this.server = server;
        this.dataDir = dataDir;
        this.media = JsonParser.parseString(Files.readString(dataDir.resolve("media.json"))).getAsJsonArray();
        this.session = JsonParser.parseString(Files.readString(dataDir.resolve("session.json"))).getAsJsonObject();
        server.createContext(PREFIX, this::handle);
        server.createContext("/api/", this::handleStatic);
        server.createContext("/files/", this::handleFile);
        server.createContext("/vast/", this::handleVast);
    }

    public static StreamingApiServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StreamingApiServer api = new StreamingApiServer(http, dataDir);
        http.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** The root of the static data (api/domain/{id}.json, api/{streamtype}/{id}.json, api/allmedia/{gid}.json). */
    public String staticRoot() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The held media with this id, as the server would now return it (null if none). */
    public synchronized JsonObject media(int id) {
        JsonObject m = find("ID", id);
        return m == null ? null : m.deepCopy();
    }

    public synchronized List<JsonObject> watched() {
        return new ArrayList<>(watched);
    }

    /** The ad tags asked for (path and query), in order. */
    public synchronized List<String> adCalls() {
        return new ArrayList<>(adCalls);
    }

    /** The paths of the media files asked for (files/...), in order. */
    public synchronized List<String> files() {
        return new ArrayList<>(files);
    }

    private synchronized void handleVast(HttpExchange ex) throws IOException {
        adCalls.add(ex.getRequestURI().toString());
        byte[] vast = "<VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(200, vast.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(vast);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            Map<String, String> form = form(ex);
            String method = ex.getRequestMethod();
            if (p.length == 3 && p[1].equals("session") && p[2].equals("init") && method.equals("POST")) {
                // The domain token goes back wrapped in as many characters before and after as the
                // device secret nxp_devh ("<before>:<uuid><after>") names; the SDK strips them.
                String secret = form.getOrDefault("nxp_devh", "");
                if (!secret.matches("[1-9]:.*[1-9]")) {
                    reply(ex, 400, "nxp_devh missing", null);
                    return;
                }
                String cid = UUID.randomUUID().toString();
                String token = domainToken;
                sessions.put(cid, token);
                String pad = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().set("X-Domain-Token", pad.substring(0, secret.charAt(0) - '0') + token
                        + pad.substring(0, secret.charAt(secret.length() - 1) - '0'));
                JsonObject result = session.deepCopy();
                result.getAsJsonObject("general").addProperty("cid", cid);
                reply(ex, 200, "session/init", result);
            } else if ((p[1].equals("session") || p[1].equals("interactions") || p[1].equals("payment"))
                    && !authorised(ex, p[0], p[p.length - 1])) {
                reply(ex, 401, "invalid session", null);
            } else if (p.length == 3 && p[1].equals("session") && p[2].equals("keepalive")) {
                reply(ex, 200, "session/keepalive", new JsonObject());
            } else if (p.length == 4 && p[2].equals("byid")) {
                lookup(ex, p[1], "ID", Integer.parseInt(p[3]));
            } else if (p.length == 4 && p[1].equals("allmedia") && p[2].equals("byglobalid")) {
                lookup(ex, null, "GID", Integer.parseInt(p[3]));
            } else if (p.length == 4 && p[2].equals("byremotereference")) {
                JsonObject found = null;
                for (JsonElement e : media) {
                    JsonObject stream = e.getAsJsonObject().getAsJsonObject("streamdata");
                    if (stream != null && stream.has("remoteReference") && stream.get("remoteReference").getAsString().equals(p[3])
                            && streamtypeMatches(e.getAsJsonObject(), p[1])) {
                        found = e.getAsJsonObject();
                    }
                }
                replyMedia(ex, found);
            } else if (p.length == 3 && p[1].equals("payment") && p[2].equals("itemstate")) {
                // Nothing is bought here: paid media answer unpaid (status 0), free media status 1.
                JsonObject m = find("ID", Integer.parseInt(form.getOrDefault("item", "0")));
                JsonObject state = new JsonObject();
                boolean pay = m != null && m.getAsJsonObject("general").has("isPay") && m.getAsJsonObject("general").get("isPay").getAsInt() == 1;
                state.addProperty("status", pay ? 0 : 1);
                state.addProperty("reason", pay ? "pay" : "free");
                state.addProperty("method", "");
                state.addProperty("freevideos", 0);
                JsonObject result = new JsonObject();
                result.add("itemstate", state);
                reply(ex, m == null ? 404 : 200, "itemstate", m == null ? null : result);
            } else if (p.length == 3 && p[1].equals("interactions")) {
                interact(ex, p[2], form);
            } else {
                reply(ex, 404, "not found", null);
            }
        } catch (RuntimeException e) {
            reply(ex, 400, String.valueOf(e.getMessage()), null);
        }
    }

    /** The session is known and X-Request-Token is md5(operation + domain + the session's domain token). */
    private boolean authorised(HttpExchange ex, String domain, String operation) {
        String token = sessions.get(ex.getRequestHeaders().getFirst("X-Request-CID"));
        return token != null && md5(operation + domain + token).equals(ex.getRequestHeaders().getFirst("X-Request-Token"));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handleStatic(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().substring("/api/".length()).replace(".json", "").split("/");
        if (p.length == 2 && p[0].equals("domain")) {
            JsonObject result = session.deepCopy();
            result.getAsJsonObject("general").addProperty("cid", UUID.randomUUID().toString());
            reply(ex, 200, "domain", result);
        } else if (p.length == 2 && p[0].equals("allmedia")) {
            lookup(ex, null, "GID", Integer.parseInt(p[1]));
        } else if (p.length == 2) {
            lookup(ex, p[0], "ID", Integer.parseInt(p[1]));
        } else {
            reply(ex, 404, "not found", null);
        }
    }

    /**
     * The media files named in the media data ({base}files/NAME): audio, and the HLS streams (played as progressive
     * streams by the HLS stand-in), are 30 s of silence as 8 kHz 16-bit mono WAV (a container ExoPlayer plays without a
     * decoder), anything else 64 KiB of bytes made from the name.
     */
    private void handleFile(HttpExchange ex) throws IOException {
        synchronized (this) {
            files.add(ex.getRequestURI().getPath());
        }
        if (ex.getRequestURI().getPath().endsWith("/manifest.mpd")) {
            manifest(ex);
            return;
        }
        boolean audio = ex.getRequestURI().getPath().endsWith(".mp3") || ex.getRequestURI().getPath().endsWith(".m3u8");
        byte[] file = new byte[audio ? 44 + 480000 : 64 * 1024];
        if (audio) {
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(file).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(file.length - 8).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(480000);
        } else {
            new java.util.Random(ex.getRequestURI().getPath().hashCode()).nextBytes(file);
        }
        ex.getResponseHeaders().set("Content-Type", audio ? "audio/wav" : "application/octet-stream");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }

    /**
     * A 3Q CDN stream's DASH manifest ({cdnShieldHTTP}{qAccount}/files/{qPrefix}/{qLocator}/{qAccount}-{qHash}.ism/
     * manifest.mpd) of the held media with that qHash: its runtime and size, Widevine and PlayReady protection when its
     * protection method is drm, one representation whose media is {qHash}.mp4 beside it.
     */
    private void manifest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject found = null;
        for (JsonElement e : media) {
            JsonObject stream = e.getAsJsonObject().getAsJsonObject("streamdata");
            if (stream.has("qHash") && path.endsWith("-" + stream.get("qHash").getAsString() + ".ism/manifest.mpd")) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonObject stream = found.getAsJsonObject("streamdata");
        String[] runtime = found.getAsJsonObject("general").get("runtime").getAsString().split(":");
        int seconds = Integer.parseInt(runtime[0]) * 3600 + Integer.parseInt(runtime[1]) * 60 + Integer.parseInt(runtime[2]);
        JsonObject protection = found.getAsJsonObject("protectiondata");
        String drm = protection != null && protection.get("method").getAsString().equals("drm")
                ? "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\"/>"
                + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"/>"
                + "<ContentProtection schemeIdUri=\"urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95\"/>" : "";
        String mpd = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\"><Period><AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">" + drm
                + "<Representation id=\"1\" codecs=\"avc1.64001f\" bandwidth=\"800000\" width=\"" + stream.get("width").getAsInt() + "\" height=\""
                + stream.get("height").getAsInt() + "\"><BaseURL>" + stream.get("qHash").getAsString() + ".mp4</BaseURL><SegmentBase indexRange=\"0-1023\"/>"
                + "</Representation></AdaptationSet></Period></MPD>";
        byte[] bytes = mpd.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/dash+xml");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void lookup(HttpExchange ex, String streamtype, String key, int value) throws IOException {
        JsonObject m = find(key, value);
        replyMedia(ex, m != null && (streamtype == null || streamtypeMatches(m, streamtype)) ? m : null);
    }

    private void replyMedia(HttpExchange ex, JsonObject m) throws IOException {
        if (m == null) {
            reply(ex, 404, "notfound", null);
        } else {
            reply(ex, 200, "media", m);
        }
    }

    private static boolean streamtypeMatches(JsonObject m, String streamtype) {
        String own = m.getAsJsonObject("general").get("streamtype").getAsString();
        return streamtype.equals(own) || streamtype.equals(own + "s") || streamtype.equals("allmedia");
    }

    private JsonObject find(String key, int value) {
        for (JsonElement e : media) {
            JsonObject general = e.getAsJsonObject().getAsJsonObject("general");
            if (general.has(key) && general.get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void interact(HttpExchange ex, String action, Map<String, String> form) throws IOException {
        if (action.equals("prepareofflinedownload")) {
            int operation = nextOperation++;
            JsonObject download = new JsonObject();
            download.addProperty("offlineReference", "offline-" + operation);
            download.addProperty("operationid", operation);
            downloads.put(operation, download);
            reply(ex, 200, action, download);
            return;
        }
        if (action.equals("finishofflinedownload")) {
            reply(ex, 200, action, new JsonObject());
            return;
        }
        JsonObject m = find("ID", Integer.parseInt(form.getOrDefault("item", "0")));
        if (m == null) {
            reply(ex, 404, "notfound", null);
            return;
        }
        JsonObject data = m.getAsJsonObject("interactiondata");
        switch (action) {
            case "addlike": flag(data, "isLiked", "likecount", true); break;
            case "removelike": flag(data, "isLiked", "likecount", false); break;
            case "addtofavourites": flag(data, "inFavourites", "favouritecount", true); break;
            case "removefromfavourites": flag(data, "inFavourites", "favouritecount", false); break;
            case "addrate": rate(data, Integer.parseInt(form.get("rating")), true); break;
            case "removerate": rate(data, Integer.parseInt(form.get("rating")), false); break;
            case "addreaction":
                data.addProperty("lastReaction", form.get("reaction"));
                data.addProperty("reactioncount", count(data, "reactioncount") + 1);
                break;
            case "removereaction":
                data.addProperty("lastReaction", "");
                data.addProperty("reactioncount", Math.max(0, count(data, "reactioncount") - 1));
                break;
            case "addtowatched":
                JsonObject entry = new Gson().toJsonTree(form).getAsJsonObject();
                watched.add(entry);
                break;
            default:
                reply(ex, 404, "not found", null);
                return;
        }
        reply(ex, 200, action, new JsonObject());
    }

    private static int count(JsonObject data, String key) {
        return data.has(key) ? data.get(key).getAsInt() : 0;
    }

    private static void flag(JsonObject data, String flag, String counter, boolean on) {
        if ((count(data, flag) == 1) != on) {
            data.addProperty(flag, on ? 1 : 0);
            data.addProperty(counter, Math.max(0, count(data, counter) + (on ? 1 : -1)));
        }
    }

    private static void rate(JsonObject data, int rating, boolean add) {
        int n = count(data, "ratingcount");
        float sum = (data.has("ratingavg") ? data.get("ratingavg").getAsFloat() : 0f) * n;
        if (add) {
            if (count(data, "rating") > 0) {
                sum -= count(data, "rating");
                n--;
            }
            sum += rating;
            n++;
        } else if (count(data, "rating") > 0) {
            sum -= count(data, "rating");
            n--;
        }
        data.addProperty("rating", add ? rating : 0);
        data.addProperty("lastRating", add ? rating : 0);
        data.addProperty("ratingcount", n);
        data.addProperty("ratingavg", n == 0 ? 0f : sum / n);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void reply(HttpExchange ex, int status, String calledFor, JsonElement result) throws IOException {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("status", status);
        metadata.addProperty("apiversion", "3.1");
        metadata.addProperty("calledwith", ex.getRequestURI().getPath());
        metadata.addProperty("calledfor", calledFor);
        metadata.addProperty("processingtime", 0);
        if (status != 200) metadata.addProperty("errorhint", calledFor);
        JsonObject body = new JsonObject();
        body.add("metadata", metadata);
        if (result != null) body.add("result", result);
        byte[] bytes = body.toString().replace("{base}", staticRoot()).replace("{host}", staticRoot().substring("http://".length()))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data/player");
        StreamingApiServer api = start(port, data);
        System.out.println("streaming API stand-in at " + api.baseUrl());
    }
}
