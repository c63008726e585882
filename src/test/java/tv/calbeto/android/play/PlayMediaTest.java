package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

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
}
