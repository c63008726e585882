// Stand-in for the 3Q audio services the app calls (https://playout.3qsdn.com/config/{id}: audio metadata;
// https://sdn.3qsdn.com/api/v2/services/configurations/{service}/svzaudioconfig: the audio configuration;
// https://sdn.3qsdn.com/api/v2/services/playlists/{service}/{id}: GET and POST of a user's playlists), which can't be
// had here. It answers from stubs/data/audio (metadata.json by 3Q data id, configuration.json, playlists.json as the
// starting state) and keeps the posted playlists in memory. Point the app at it with
// -Daudio.playout.url=baseUrl() and -Daudio.sdn.url=baseUrl().
package stubs.server.audio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class AudioServer {
    private final HttpServer server;
    private final JsonObject metadata;
    private final JsonElement configuration;
    private final JsonObject playlists;
    private final List<String> posted = new ArrayList<>();

    private AudioServer(HttpServer server, Path dataDir) throws IOException {
        this.server = server;
        metadata = JsonParser.parseString(Files.readString(dataDir.resolve("metadata.json"))).getAsJsonObject();
        configuration = JsonParser.parseString(Files.readString(dataDir.resolve("configuration.json")));
        playlists = JsonParser.parseString(Files.readString(dataDir.resolve("playlists.json"))).getAsJsonObject();
        server.createContext("/", this::handle);
    }

    public static AudioServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AudioServer audio = new AudioServer(http, dataDir);
        http.start();
        return audio;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The playlists held for "service/id" (null if none). */
    public synchronized JsonObject playlists(String key) {
        return playlists.has(key) ? playlists.getAsJsonObject(key).deepCopy() : null;
    }

    /** The keys ("service/id") of the POST calls received, in order. */
    public synchronized List<String> posted() {
        return new ArrayList<>(posted);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] p = path.substring(1).split("/");
        JsonElement body = null;
        if (p.length == 2 && p[0].equals("config")) {
            body = metadata.get(p[1]);
        } else if (p.length == 6 && path.startsWith("/api/v2/services/configurations/") && p[5].equals("svzaudioconfig")) {
            body = configuration;
        } else if (p.length == 6 && path.startsWith("/api/v2/services/playlists/")) {
            String key = p[4] + "/" + p[5];
            if (ex.getRequestMethod().equals("POST")) {
                JsonObject sent = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                playlists.add(key, sent);
                posted.add(key);
            }
            body = playlists.get(key);
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        AudioServer audio = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/data/audio"));
        System.out.println("3Q audio stand-in at " + audio.baseUrl());
    }
}
