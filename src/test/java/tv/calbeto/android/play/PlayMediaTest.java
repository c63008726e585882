package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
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

        // The AudioTrack shadow takes the audio at once, so the media ends right away; the controls act on it after.
        assertTrue(PlayerStandIns.until(() -> told.events.contains("ended")));
        player.pause();
        player.mute();
        player.seekTo(20f);
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.lastIndexOf("play") > told.events.indexOf("ended")));
        assertTrue(told.events.toString(), told.events.contains("pause") && told.events.contains("mute") && player.isMuted());
    }

    /** The media request asks for custom attributes only when loadCustomAttributes says so, whatever allowdescription is. */
    @Test
    public void customAttributesFollowTheirOwnSetting() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);
        player.startPlayWithRemoteMedia("audio", "briefing-2026-12-14", "3q", PlayerStandIns.configuration());
        assertTrue(told.events.toString(), PlayerStandIns.until(() -> told.events.contains("play")));

        // The stand-in's domain allows descriptions; custom attributes were not asked for.
        APIManager api = APIManagerProvider.get(main.getApplicationContext());
        Map<String, String> params = new GetMediaParamsBuilder(api).build(InitMode.NORMAL, PlayMode.audio, null);
        assertTrue(params.toString(), params.get("additionalFields").contains("description") && !params.containsKey("addCustomAttributes"));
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
