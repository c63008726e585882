// Stand-in for the Froomle recommendations event endpoint (the config's tracking froomle eventUrl): a small working
// replacement on this machine that records the JSON body of each event batch POSTed to /events, answers
// {"success": true}, and lists the batches on GET. The news stand-in puts baseUrl() where the config says {{froomle}}
// (system property froomle.standin.url).
package stubs.server.froomle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FroomleServer {
    private final HttpServer server;
    private final List<JsonObject> received = new ArrayList<>();

    private FroomleServer(HttpServer server) {
        this.server = server;
        server.createContext("/events", this::handle);
    }

    public static FroomleServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        FroomleServer froomle = new FroomleServer(http);
        http.start();
        return froomle;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The event batches received so far, oldest first: each {"events": [...]}. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange ex) throws IOException {
        String out;
        synchronized (this) {
            if (ex.getRequestMethod().equals("POST")) {
                JsonObject batch = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                received.add(batch);
                System.out.println("froomle: " + batch);
                out = "{\"success\": true}";
            } else {
                JsonArray all = new JsonArray();
                received.forEach(all::add);
                out = all.toString();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
