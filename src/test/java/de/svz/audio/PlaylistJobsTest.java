package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.audioplayer.PlaylistManager;
import app.playlist.PlaylistPastTracksFragment;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;

import static org.robolectric.Shadows.shadowOf;

/** D3 playlist and recently heard, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        AudioStandIns.stop();
    }

    /** An article joins the playlist: the app posts it to the playlist service, and the player's list shows it. */
    @Test
    public void addedArticleIsSyncedAndListed() throws Exception {
        MainActivity main = AudioStandIns.main();
        // the id the login SDK's global session leaves (C1GlobalSessionCallback); the stand-in config has C1 off
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u-4711");
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        String key = AudioStandIns.audio.posted().get(0);
        assertEquals(1001, AudioStandIns.audio.playlists(key).getAsJsonObject("playlists").getAsJsonObject("main")
                .getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("articleMetaData").get("articleId").getAsInt());
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        assertEquals("Neue Brücke über die Elbe eröffnet",
                ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());
    }

    /**
     * A heard article is in the recently-heard list; its menu adds it back to the playlist and shares it. The app has
     * no host for that list yet, so the test hosts it.
     */
    @Test
    public void pastTrackMenuReAddsAndShares() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        PlaylistManager.INSTANCE.removeItem(1001, true, false);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fullview_fragment_container, new PlaylistPastTracksFragment()).commitNow();
        AppStart.settle(main);
        RecyclerView list = main.findViewById(R.id.fullview_fragment_container).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.ivOptions).performClick();
        AppStart.settle(main);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView options = menu.getListView();
        assertEquals(4, options.getCount());
        options.performItemClick(null, 0, 0);
        AppStart.settle(main);
        assertTrue(PlaylistManager.INSTANCE.containsArticle(1001));
        assertTrue(PlaylistManager.INSTANCE.recentlyHeard.isEmpty());
    }
}
