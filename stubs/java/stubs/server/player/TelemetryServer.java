// Stand-in for the player SDK's telemetry endpoint (https://telemetry-hub.example/): a small working replacement on
// this machine that records each report posted to samaritan/messages (its authorisation and JSON body) and lists them
// on GET. Point the SDK at it with the system property tv.calbeto.play.reportingBaseUrl = baseUrl().
package stubs.server.player;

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

public final class TelemetryServer {
    private final HttpServer server;
    private final List<JsonObject> received = new ArrayList<>();

    private TelemetryServer(HttpServer server) {
        this.server = server;
        server.createContext("/samaritan/messages", this::handle);
    }

    public static TelemetryServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TelemetryServer telemetry = new TelemetryServer(http);
        http.start();
        return telemetry;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far, oldest first: each {authorization, body}. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out = new byte[0];
        synchronized (this) {
            if (ex.getRequestMethod().equals("POST")) {
                JsonObject report = new JsonObject();
                report.addProperty("authorization", ex.getRequestHeaders().getFirst("Authorization"));
                report.add("body", JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                received.add(report);
                System.out.println("telemetry: " + report);
                status = 201;
            } else {
                JsonArray all = new JsonArray();
                received.forEach(all::add);
                out = all.toString().getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        TelemetryServer telemetry = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("telemetry stand-in at " + telemetry.baseUrl());
    }
}
