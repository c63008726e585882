package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import de.svz.AppStart;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.APIManagerProvider;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.use_cases.get_media.GetMediaParamsBuilder;

/** E1: the app's audio call startPlayWithRemoteMedia("audio", id, "3q", cfg) plays, and the controls reach the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayMediaTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    @Test
    public void remoteMediaPlaysAndControlsAreTold() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);

        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.contains("play")));
        assertEquals("briefing-2026-12-14", player.getCurrentMedia().getRemoteReference());
        // The media request asks for custom attributes only when loadCustomAttributes says so: the stand-in's domain
        // allows descriptions, custom attributes were not asked for.
        APIManager api = APIManagerProvider.get(main.getApplicationContext());
        Map<String, String> params = new GetMediaParamsBuilder(api).build(InitMode.NORMAL, PlayMode.audio, null);
        assertTrue(params.toString(), params.get("additionalFields").contains("description") && !params.containsKey("addCustomAttributes"));

        // The AudioTrack shadow takes the audio at once, so the media ends right away; the controls act on it after.
        assertTrue(PlayerStandIns.until(() -> told.events.contains("ended")));
        player.pause();
        player.mute();
        player.seekTo(20f);
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.lastIndexOf("play") > told.events.indexOf("ended")));
        assertTrue(told.events.toString(), told.events.contains("pause") && told.events.contains("mute") && player.isMuted());
    }

    /** A playlist played after an audio album is reported in a container session of its own. */
    @Test
    public void playlistAfterAlbumHasItsOwnContainerSession() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.plainHttpPlayer(main);
        int before = PlayerStandIns.telemetry.received().size();

        player.startPlay("audioalbum", "301", PlayerStandIns.configuration());
        assertTrue(PlayerStandIns.until(() -> playReport(101, before) != null));
        player.startPlay("playlist", "302", PlayerStandIns.configuration());
        assertTrue(PlayerStandIns.until(() -> playReport(201, before) != null));
        JsonObject album = playReport(101, before);
        JsonObject playlist = playReport(201, before);
        assertEquals("audioalbum", album.get("pc").getAsString());
        assertEquals("playlist", playlist.get("pc").getAsString());
        assertNotEquals(album.get("pa").getAsString(), playlist.get("pa").getAsString());
    }

    /** The contexts of the play report of this media that the telemetry stand-in got after the first {@code skip}, or null. */
    private static JsonObject playReport(int media, int skip) {
        for (JsonObject r : PlayerStandIns.telemetry.received().subList(skip, PlayerStandIns.telemetry.received().size())) {
            JsonObject contexts = r.getAsJsonObject("body").getAsJsonObject("contexts");
            if (r.getAsJsonObject("body").get("event").getAsString().equals("p_play") && contexts.get("it").getAsInt() == media) return contexts;
        }
        return null;
    }

    /** NexxPlayService shows its "not found" text when the player's error carries the domain's not-found text. */
    @Test
    public void unknownRemoteMediaIsToldAsNotFound() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);

        player.startPlayWithRemoteMedia("audio", "no-such-item", "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> !told.errors.isEmpty()));
        assertTrue(told.errors.toString(), told.errors.get(0).contains("Der Titel wurde nicht gefunden"));
        assertTrue(!told.events.contains("play"));
    }

    /** A media reply without its image section (which may be absent) still becomes the player's entry. */
    @Test
    public void mediaWithoutImagesBecomesAnEntry() {
        JsonObject reply = PlayerStandIns.api.media(101);
        reply.remove("imagedata");
        MediaEntry entry = new Gson().fromJson(reply, MediaResult.class).toMediaEntry("3q");
        assertEquals("Morning briefing", entry.title);
    }
}
