package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.audioplayer.PlaylistManager;
import app.main.viewmodel.MainViewModel;
import app.webview2.WebviewFragment;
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

    /**
     * A returning user's playlist comes back from the playlist service at the start (the mini player shows it); an
     * added article is posted to the service, and the player's list shows both; the remove button on the one that
     * isn't playing takes it off the list and off the stand-in's playlist.
     */
    @Test
    public void addedArticlesAreSyncedListedAndRemoved() throws Exception {
        // the id the login SDK's global session leaves (C1GlobalSessionCallback; the stand-in config has C1 off) and the
        // playlist id of an earlier run, whose playlist the stand-in holds (stubs/data/audio/playlists.json)
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u-4711");
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("audio_playlist_id", "u-4711-pl");
        MainActivity main = AudioStandIns.main();
        assertTrue(PlaylistManager.INSTANCE.containsArticle(1001));
        assertEquals(View.VISIBLE, main.audioPlayerWidget.getVisibility());
        assertEquals("Neue Brücke über die Elbe eröffnet", ((TextView) main.findViewById(R.id.tvTrackTitle)).getText().toString());
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        String key = "svz-audio/u-4711-pl";
        // The 2 items are the restored 1001 plus the added 1002, after updateWidget and settle let
        // the post reach the service.
        assertEquals(2, items(key).size());
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        assertEquals("Neue Brücke über die Elbe eröffnet",
                ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        // Scrolling to position 1 lays out the second row, so the last child is then the row for
        // 1002.
        list.scrollToPosition(1);
        AppStart.settle(main);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Stadtrat beschließt neuen Radweg", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        row.findViewById(R.id.ivClose).performClick();
        AppStart.settle(main);
        // One item is left, in both the adapter and the service. Because that item is 1001, the
        // non-playing row is the one that was removed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, items(key).size());
        assertEquals(1001, items(key).get(0).getAsJsonObject().getAsJsonObject("articleMetaData").get("articleId").getAsInt());
    }

    /** The remove button on the track the mini player has up takes it off the list and off the playlist. */
    @Test
    public void removingTheCurrentTrackTakesItOffThePlaylist() throws Exception {
        MainActivity main = AudioStandIns.main();
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u-4714");
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        AudioStandIns.openFullPlayer(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // Row 0 holds 1001, the first item added and the one the mini player has up.
        View row = list.getChildAt(0);
        assertEquals("Neue Brücke über die Elbe eröffnet", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        row.findViewById(R.id.ivClose).performClick();
        AppStart.settle(main);
        assertFalse(PlaylistManager.INSTANCE.containsArticle(1001));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The article page's playlist button (the page script's call on its "appInterface" bridge) adds the article. */
    @Test
    public void articlePagePlaylistButtonAddsTheArticle() throws Exception {
        MainActivity main = AudioStandIns.main();
        App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", true);
        Bundle args = new Bundle();
        args.putStringArrayList("arg_urls", new ArrayList<>(List.of(System.getProperty("news.backend.url") + "artikel/2001")));
        new ViewModelProvider(main).get(MainViewModel.class).openUrlFragment(args);
        AppStart.settle(main);
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag("ArticleFragment");
        // The article pager holds the web page as its first child fragment.
        WebviewFragment page = (WebviewFragment) pager.getChildFragmentManager().getFragments().get(0);
        // Calls the bridge method that the page script would call, without running the script.
        page.audioBridge.playlistButtonClicked();
        AppStart.settle(main);
        assertTrue(PlaylistManager.INSTANCE.containsArticle(2001));
        assertEquals("sports-2026-12-13", PlaylistManager.INSTANCE.playlist.get(0).articleMetaData.threeQdataId);
    }

    private static JsonArray items(String key) {
        return AudioStandIns.audio.playlists(key).getAsJsonObject("playlists").getAsJsonObject("main").getAsJsonArray("items");
    }

    /**
     * Two heard articles are in the recently-heard list; the menu's "remove" takes the latest off it (and off the
     * stand-in's), "add back" returns the other to the playlist. The app has no host for that list yet, so the test hosts it.
     */
    @Test
    public void pastTrackMenuRemovesAndReAdds() throws Exception {
        MainActivity main = AudioStandIns.main();
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u-4713");
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        // Removing both items with these flags puts them in the recently-heard list, with the
        // later one (1002) in row 0, as the add-back below shows.
        PlaylistManager.INSTANCE.removeItem(1001, true, false);
        PlaylistManager.INSTANCE.removeItem(1002, true, false);
        // commitNow makes the fragment's list exist before the lookup below runs.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fullview_fragment_container, new PlaylistPastTracksFragment()).commitNow();
        AppStart.settle(main);
        RecyclerView list = main.findViewById(R.id.fullview_fragment_container).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.ivOptions).performClick();
        AppStart.settle(main);
        ListView options = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The menu has 4 entries. The clicks below use entry 3 as remove and entry 0 as add back.
        assertEquals(4, options.getCount());
        options.performItemClick(null, 3, 3);
        AppStart.settle(main);
        assertEquals(1, PlaylistManager.INSTANCE.recentlyHeard.size());
        List<String> posted = AudioStandIns.audio.posted();
        assertEquals(1, AudioStandIns.audio.playlists(posted.get(posted.size() - 1)).getAsJsonObject("playlists")
                .getAsJsonObject("recentlyHeard").getAsJsonArray("items").size());
        // Row 0 is now 1001, the one left, and entry 0 returns it to the playlist.
        list.getChildAt(0).findViewById(R.id.ivOptions).performClick();
        AppStart.settle(main);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppStart.settle(main);
        assertTrue(PlaylistManager.INSTANCE.containsArticle(1001));
        // Adding an item back also drops it from the recently-heard list, which leaves that list
        // empty.
        assertTrue(PlaylistManager.INSTANCE.recentlyHeard.isEmpty());
    }
}
