/*
 * A Robolectric test that reads the fourth entry of the streaming server's media data into a
 * MediaResult and takes its protection data. It checks the license URLs that Helper derives for
 * each DRM type, with and without the HEVC flag. It then runs the Widevine and PlayReady callbacks
 * against a local HttpServer that records each request's Authorization header and body. That
 * confirms which token each callback uses and that the key request's data is sent as given.
 */
package tv.calbeto.android.play.drm;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.C;
import androidx.media3.exoplayer.drm.ExoMediaDrm;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;

/**
 * E6: the license request of a protected media is built from its protection data: the license URL (key, or HEVC key;
 * scheme path) and the request's bearer token (token, or HEVC token), as the Widevine and PlayReady callbacks that
 * DRMMediaManager gives the player send it.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseRequestTest {

    @Test
    public void licenseRequestComesFromTheMediaData() throws Exception {
        // The protected media as the streaming stand-in holds it, read the way the SDK's Gson converter reads it.
        String json = com.google.gson.JsonParser.parseString(Files.readString(Paths.get("stubs/data/player/media.json")))
                .getAsJsonArray().get(3).toString();
        MediaEntry.ProtectionModel protection = new Gson().fromJson(json, MediaResult.class).getProtectiondata();

        assertEquals("https://license.drm.example/Widevine/?KID=kid-201", Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, false));
        assertEquals("https://license.drm.example/Widevine/?KID=kid-201-hevc", Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, true));
        assertEquals("https://license.drm.example/PlayReady/", Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false));

        // The key requests the callbacks send, here to a local license server that the key request names (as a
        // content's init data may; without one they go to the URLs above): the media's token as bearer, the request's data.
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port; a backlog of 0 means the default.
        HttpServer license = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        license.createContext("/", ex -> {
            // A missing Authorization header would show up as "null" in the recorded line.
            received.add(ex.getRequestHeaders().getFirst("Authorization") + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The length 7 is the byte count of "licence", the body written next.
            ex.sendResponseHeaders(200, 7);
            ex.getResponseBody().write("licence".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        license.start();
        try {
            // The URL uses the port actually bound, read back from the server.
            String at = "http://127.0.0.1:" + license.getAddress().getPort() + "/";
            // Only this first answer's body is checked; the three calls run one after another, so
            // the recorded list follows call order.
            byte[] answer = new WidevineCallback(protection, false).executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest("wv".getBytes(), at));
            new WidevineCallback(protection, true).executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest("wv-hevc".getBytes(), at));
            new PlayReadyCallback(protection, false).executeKeyRequest(C.PLAYREADY_UUID, new ExoMediaDrm.KeyRequest("pr".getBytes(), at));
            assertEquals("licence", new String(answer, StandardCharsets.UTF_8));
            assertEquals(List.of("Bearer drm-token-201 wv", "Bearer drm-token-201-hevc wv-hevc", "Bearer drm-token-201 pr"), received);
        } finally {
            // stop(0) closes the server at once, without waiting for exchanges in progress.
            license.stop(0);
        }
    }
}
