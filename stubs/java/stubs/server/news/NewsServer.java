// Stand-in for the news backend (config, ressort lists, stories, articles, search), which can't
// be had here. A small HTTP server on this machine serving the JSON files under stubs/data/news:
// a request path /a/b (or /a/b.json) is answered with the file a/b.json (with ?localbox=ID the file a/b.ID.json when there is one), "{{server}}" in a file
// becomes this server's own address ("{{c1}}" / "{{authproxy}}" the login stand-ins' from -Dc1.standin.url / -Dauthproxy.standin.url, "{{froomle}}" the Froomle stand-in's from -Dfroomle.standin.url); "<article url>/newsapp/json" looks the article up in the
// ressort files, an article page /artikel/N is the HTML file artikel/N.html, and /search?q=... returns the articles of all ressort files whose title or
// teaser contains every term (no ressort when nothing matches). Point the app at it with -Dnews.backend.url=http://localhost:PORT/.
package stubs.server.news;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class NewsServer {
    private final File dataDir;
    private HttpServer server;

    public NewsServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the given port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String body;
        try {
            if (path.equals("/search")) {
                body = search(param(query, "q"), self);
            } else if (path.endsWith("/newsapp/json")) {
                body = article(self + path.substring(0, path.length() - "/newsapp/json".length()), self);
            } else {
                String name = path.replaceAll("^/+|/+$", "");
                File file = new File(dataDir, name.endsWith(".json") ? name : name + ".json");
                File page = new File(dataDir, name + ".html");
                if (!file.isFile() && page.isFile()) file = page;
                File box = new File(dataDir, name.replaceAll("\\.json$", "") + "." + param(query, "localbox") + ".json");
                if (param(query, "localbox") != null && box.isFile()) file = box;
                body = file.isFile() && !path.contains("..") ? read(file, self) : null;
            }
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        boolean html = body != null && body.startsWith("<!DOCTYPE html>");
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String read(File file, String self) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{{server}}", self)
                .replace("{{c1}}", System.getProperty("c1.standin.url", "")).replace("{{authproxy}}", System.getProperty("authproxy.standin.url", ""))
                .replace("{{froomle}}", System.getProperty("froomle.standin.url", self + "/"));
    }

    /** Every article of the ressort files under ressorts/ and ressortlist/. */
    private JsonArray allArticles(String self) throws IOException {
        JsonArray all = new JsonArray();
        java.util.List<File> files = new java.util.ArrayList<>();
        for (String dir : new String[]{"ressorts", "ressortlist"}) {
            File[] found = new File(dataDir, dir).listFiles((d, n) -> n.endsWith(".json"));
            if (found != null) files.addAll(java.util.Arrays.asList(found));
        }
        java.util.Collections.sort(files);
        for (File f : files) {
            JsonObject root = JsonParser.parseString(read(f, self)).getAsJsonObject();
            for (JsonElement ressort : root.getAsJsonArray("ressorts")) {
                JsonArray articles = ressort.getAsJsonObject().getAsJsonArray("articles");
                if (articles != null) all.addAll(articles);
            }
        }
        return all;
    }

    private String article(String url, String self) throws IOException {
        for (JsonElement a : allArticles(self)) {
            JsonObject article = a.getAsJsonObject();
            if (article.has("ampLink") && url.equals(article.get("ampLink").getAsString())) {
                JsonObject result = new JsonObject();
                result.add("article", article);
                return new Gson().toJson(result);
            }
        }
        return null;
    }

    private String search(String q, String self) throws IOException {
        String[] terms = q == null ? new String[0] : q.trim().toLowerCase(Locale.ROOT).split("[\\s+]+");
        JsonArray hits = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement a : allArticles(self)) {
            JsonObject article = a.getAsJsonObject();
            String text = (text(article, "title") + " " + text(article, "teaser")).toLowerCase(Locale.ROOT);
            boolean match = terms.length > 0 && !terms[0].isEmpty();
            for (String term : terms) match &= text.contains(term);
            if (match && seen.add(text(article, "articleId"))) hits.add(article);
        }
        JsonObject ressort = new JsonObject();
        ressort.addProperty("id", "suche");
        ressort.addProperty("title", "Suche");
        ressort.add("articles", hits);
        JsonObject root = new JsonObject();
        JsonArray query = new JsonArray();
        for (String term : terms) query.add(term);
        root.add("query", query);
        JsonArray ressorts = new JsonArray();
        if (hits.size() > 0) ressorts.add(ressort);
        root.add("ressorts", ressorts);
        return new Gson().toJson(root);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Usage: NewsServer [port] [data dir]; defaults 8089 and stubs/data/news. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data/news");
        int bound = new NewsServer(dir).start(port);
        System.out.println("news stand-in on http://localhost:" + bound + "/ serving " + dir.getAbsolutePath());
    }
}
