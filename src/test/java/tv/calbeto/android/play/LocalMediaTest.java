package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.svz.AppStart;

/** E5: the app's downloads (NexxPlayService.downloadSingleArticle / removeDownloadedItem / deletePlaylistDownloads). */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

    @BeforeClass
    public static void up() throws Exception {
        PlayerStandIns.start();
    }

    @AfterClass
    public static void down() {
        PlayerStandIns.stop();
    }

    @Test
    public void downloadStoresListsCountsAndRemoves() throws Exception {
        Activity main = AppStart.throughOnboarding(AppStart.launch());
        NexxPLAY player = PlayerStandIns.player(main);
        PlayerStandIns.Told told = new PlayerStandIns.Told();
        player.addPlaystateListener(told);

        player.startDownloadLocalMedia("briefing-2026-12-14", "audio", "3q");
        // The download is done once the listener reports downloadready.
        assertTrue(told.events.toString() + told.errors, PlayerStandIns.until(() -> told.events.contains("downloadready")));
        assertTrue(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));
        assertEquals("Morning briefing", player.listLocalMedia("audio").get(0).getTitle());
        // 480000 bytes is the lower bound this assert sets for the single download.
        assertTrue(player.diskSpaceUsedForLocalMedia() >= 480000);
        // Clearing video leaves the audio download in place.
        player.clearLocalMedia("video");
        assertTrue(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));

        player.removeLocalMedia("briefing-2026-12-14", "audio", "3q");
        assertFalse(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));
        // After the item is removed and audio is cleared, the list is empty and the used space is
        // exactly 0.
        player.clearLocalMedia("audio");
        assertTrue(player.listLocalMedia("audio").isEmpty());
        assertEquals(0, player.diskSpaceUsedForLocalMedia());
    }
}
