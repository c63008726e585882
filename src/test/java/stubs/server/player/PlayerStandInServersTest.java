package stubs.server.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Paths;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.calbeto.android.play.api.controllers.ReportingApiController;
import tv.calbeto.android.play.reporting.data.ReportingEvent;
import tv.calbeto.android.play.reporting.payloads.StartPayload;
import tv.calbeto.android.play.util.Utils;

/** E8 and E10 against the stand-ins: a report reaches the telemetry server; a like changes the media it returns. */
public class PlayerStandInServersTest {
    private StreamingApiServer api;
    private TelemetryServer telemetry;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void start() throws Exception {
        api = StreamingApiServer.start(0, Paths.get("stubs/data/player"));
        telemetry = TelemetryServer.start(0);
    }

    @After
    public void stop() {
        api.stop();
        telemetry.stop();
    }

    private JsonObject call(Request request) throws Exception {
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void likeAndRateChangeTheMediaTheServerReturns() throws Exception {
        String cid;
        String token;
        try (Response response = http.newCall(new Request.Builder().url(api.baseUrl() + "1/session/init")
                .post(new FormBody.Builder().add("nxp_devh", "2:secret3").build()).build()).execute()) {
            String wrapped = response.header("X-Domain-Token");
            token = wrapped.substring(2, wrapped.length() - 3);
            cid = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonObject("general").get("cid").getAsString();
        }
        call(new Request.Builder().url(api.baseUrl() + "1/interactions/addlike").header("X-Request-CID", cid)
                .header("X-Request-Token", Utils.MD5("addlike1" + token))
                .post(new FormBody.Builder().add("item", "101").add("streamtype", "audio").add("timestamp", "0").build()).build());
        assertEquals(401, call(new Request.Builder().url(api.baseUrl() + "1/interactions/addrate").header("X-Request-CID", cid)
                .post(new FormBody.Builder().add("rating", "5").add("item", "101").build()).build())
                .getAsJsonObject("metadata").get("status").getAsInt());
        call(new Request.Builder().url(api.baseUrl() + "1/interactions/addrate").header("X-Request-CID", cid)
                .header("X-Request-Token", Utils.MD5("addrate1" + token))
                .post(new FormBody.Builder().add("rating", "5").add("item", "101").add("streamtype", "audio").add("timestamp", "0").build()).build());

        JsonObject data = call(new Request.Builder().url(api.baseUrl() + "1/audio/byid/101").build())
                .getAsJsonObject("result").getAsJsonObject("interactiondata");
        assertEquals(1, data.get("isLiked").getAsInt());
        assertEquals(4, data.get("likecount").getAsInt());
        assertEquals(5, data.get("rating").getAsInt());
        assertEquals(3, data.get("ratingcount").getAsInt());
        String file = call(new Request.Builder().url(api.baseUrl() + "1/audio/byid/101").build())
                .getAsJsonObject("result").getAsJsonObject("streamdata").get("remotePathMP3").getAsString();
        try (Response response = http.newCall(new Request.Builder().url(file).build()).execute()) {
            assertEquals(64 * 1024, response.body().bytes().length);
        }
        assertEquals(9101, call(new Request.Builder().url(api.staticRoot() + "api/audio/101.json").build())
                .getAsJsonObject("result").getAsJsonObject("general").get("GID").getAsInt());
    }

    @Test
    public void reportingReachesTheTelemetryServer() throws Exception {
        ReportingApiController reporting = new Retrofit.Builder().baseUrl(telemetry.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ReportingApiController.class);
        ReportingEvent event = new ReportingEvent();
        event.setPayload(new StartPayload());

        assertTrue(reporting.sendReporting("SharedAccessSignature token", event).execute().isSuccessful());
        assertEquals(1, telemetry.received().size());
        assertEquals("SharedAccessSignature token", telemetry.received().get(0).get("authorization").getAsString());
        assertEquals("p_start", telemetry.received().get(0).getAsJsonObject("body").get("event").getAsString());
    }
}
