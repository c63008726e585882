/*
 * Tests the player's local media store. It downloads an audio by remote reference, then finds,
 * lists, measures, removes and clears it. It also saves and loads an offline caption keyed by
 * media id and track number. The servers are started once before the class and stopped once after
 * it. The first test's steps run in order on one player, and each check depends on the state the
 * earlier calls left.
 */
package tv.calbeto.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.svz.AppStart;
import tv.calbeto.android.play.provider.LoadTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.SaveTextTrackUseCaseProvider;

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
        // The download finishes asynchronously. The downloadready event marks the point after
        // which the local store can be queried.
        assertTrue(told.events.toString() + told.errors, PlayerStandIns.until(() -> told.events.contains("downloadready")));
        assertTrue(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));
        assertEquals("Morning briefing", player.listLocalMedia("audio").get(0).getTitle());
        assertTrue(player.diskSpaceUsedForLocalMedia() >= 480000);
        // Clearing works per media kind, so clearing video must leave the audio download in place.
        player.clearLocalMedia("video");
        assertTrue(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));

        player.removeLocalMedia("briefing-2026-12-14", "audio", "3q");
        assertFalse(player.hasDownloadOfLocalMedia("briefing-2026-12-14", "audio", "3q"));
        player.clearLocalMedia("audio");
        assertTrue(player.listLocalMedia("audio").isEmpty());
        // With the only download removed and audio cleared, the used disk space must be back to
        // zero.
        assertEquals(0, player.diskSpaceUsedForLocalMedia());
    }

    /** Offline captions are kept per media and track: media 102's track 21 is not media 1022's track 1. */
    @Test
    public void cachedCaptionBelongsToItsOwnMedia() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first text track of media 102, as the streaming server returns it, read by Gson into
        // the player's TextTrack type.
        TextTrack german = new Gson().fromJson(PlayerStandIns.api.media(102).getAsJsonArray("texttracks").get(0), TextTrack.class);
        ITextTrack[] found = new ITextTrack[2];
        // Room refuses the main thread.
        Thread io = new Thread(() -> {
            SaveTextTrackUseCaseProvider.Companion.get(context).save(german, "102");
            // Media 102 with track 21 and media 1022 with track 1 both read 10221 when id and
            // track are written one after the other. A lookup keyed on that joined text would
            // return the saved track for the second pair as well.
            found[0] = LoadTextTrackUseCaseProvider.Companion.get(context).getOrNull("102", 21);
            found[1] = LoadTextTrackUseCaseProvider.Companion.get(context).getOrNull("1022", 1);
        });
        io.start();
        // join makes the test wait for the database calls. It also makes the thread's writes to
        // found visible to the assertions.
        io.join();
        assertEquals("Deutsch", ((TextTrack) found[0]).getTitle());
        assertNull(found[1]);
    }
}
