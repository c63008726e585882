package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.svz.AppStart;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config loaded at the start fills the remote settings that the parts read; the URL rules built on them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppStart.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppStart.stopStandIns();
    }

    @Test
    public void theStartsConfigFillsTheSettingsAndTellsArticleLinks() throws Exception {
        // The expected values come from the unchanged file. AudioStandIns serves a copy of it, so
        // this file carries no audio entry.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/data/news/newsapp/config.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("config");
        // Launching the app loads the config, and the static settings fields are read right after
        // that.
        AppStart.launch();

        String server = System.getProperty("news.backend.url");
        // The base URL must equal the address held in the news.backend.url property.
        assertEquals(server, RemoteSettings.baseUrl);
        JsonObject cmp = config.getAsJsonArray("cmp").get(0).getAsJsonObject();
        assertEquals(cmp.get("showCmp").getAsBoolean(), RemoteSettings.consentEnabled);
        assertEquals(cmp.get("messageTimeoutInSeconds").getAsInt(), RemoteSettings.cmpMessageTimeoutInSeconds);
        JsonObject paywall = config.getAsJsonArray("paywall").get(0).getAsJsonObject();
        assertEquals(paywall.get("timeToLogin").getAsLong(), RemoteSettings.freeReadingPeriod);
        assertEquals(config.getAsJsonArray("menuRessorts").size(), RemoteSettings.menuRessorts.size());
        assertEquals(config.getAsJsonArray("menuRessorts").get(0).getAsJsonObject().get("id").getAsString(),
                RemoteSettings.currentRessort.id);
        JsonObject tracking = config.getAsJsonArray("tracking").get(0).getAsJsonObject();
        assertEquals(tracking.get("c1Active").getAsBoolean(), RemoteSettings.c1Enabled);
        assertEquals(config.get("pushActive").getAsBoolean(), RemoteSettings.pushEnabled);
        // The region switch is expected to be off, independent of the file.
        assertFalse(RemoteSettings.showRegioSwitch);

        // A relative path and a full URL on the backend count as article links, while another host
        // and the empty string do not.
        assertTrue(RemoteSettings.isArticleUrl("artikel/1"));
        assertTrue(RemoteSettings.isArticleUrl(server + "artikel/1"));
        assertFalse(RemoteSettings.isArticleUrl("https://elsewhere.example/artikel/1"));
        assertFalse(RemoteSettings.isArticleUrl(""));
    }
}
