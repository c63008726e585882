/*
 * Plays a DRM-protected video by remote reference on a player set to plain http. It checks that
 * the player reports play without errors and that the streaming server is asked for the video's
 * DASH manifest. The servers are started once before the class and stopped once after it.
 */
package tv.calbeto.android.play;

import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

/**
 * The streaming stand-in's own DRM video (its data names the 3Q CDN with the stand-in as shield) plays
 * through VideoUrlBuilderVod to its protected DASH manifest at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmMediaStreamTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    @Test
    public void drmVideoPlaysFromItsDashManifest() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.plainHttpPlayer(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);

        player.startPlayWithRemoteMedia("video", "harbour-festival", "3q", PlayerStandIns.configuration());
        // The failure message carries both the events and the errors, since either can explain why
        // play never came.
        assertTrue(told.events.toString() + told.errors, PlayerStandIns.until(() -> told.events.contains("play")));
        assertTrue(told.errors.toString(), told.errors.isEmpty());
        // The request path the player must produce. api.files() lists the paths requested of the
        // server and is polled until this one appears.
        String manifest = "/files/harbour/files/2026/vid201/harbour-vid201.ism/manifest.mpd";
        assertTrue(PlayerStandIns.api.files().toString(), PlayerStandIns.until(() -> PlayerStandIns.api.files().contains(manifest)));
    }
}
