/*
 * Exercises the mini player and the full-screen player from a freshly started main activity,
 * driving them with view clicks and reading the results from PlaylistManager.INSTANCE. Each test
 * adds its own items with AudioStandIns.add. The first test makes a heard item by adding one and
 * then removing it, and checks that skip back restores it. The second opens the full-screen player
 * and listens to MainViewModel's property changes to catch the request to open the article.
 */
package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

import app.audioplayer.PlaylistManager;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;


import de.svz.AppStart;
import de.svz.R;

/** D1 mini player, D2 full-screen player: from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerJobsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    /**
     * D1: with an article heard earlier, the mini player shows the next one with the "now playing" tooltip; a tap plays
     * it, a tap pauses, a tap plays again; a double tap on the full-screen player's skip back plays the heard one again.
     */
    @Test
    public void miniPlayerPlaysPausesAndGoesBack() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        // With these flags, removing 1001 leaves it as the heard item that skip back later
        // restores to the head of the playlist.
        PlaylistManager.INSTANCE.removeItem(1001, true, false);
        // The widget is refreshed by hand because the items were changed on the manager directly,
        // not through the UI.
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        assertEquals("Jetzt läuft", AudioStandIns.closeTooltip(main));
        assertEquals(View.VISIBLE, main.audioPlayerWidget.getVisibility());
        assertEquals("Stadtrat beschließt neuen Radweg", ((TextView) main.findViewById(R.id.tvTrackTitle)).getText().toString());
        View playPause = main.findViewById(R.id.ivPlayPause);
        // Each click toggles playbackEnabled, here on, off and on again.
        playPause.performClick();
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
        playPause.performClick();
        assertFalse(PlaylistManager.INSTANCE.playbackEnabled);
        playPause.performClick();
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
        // the stand-in's silent audio ends at once under Robolectric: no waiting from here on (the full-screen player's
        // fragment is committed at once, leaving the player's posted end events for later)
        main.audioPlayerWidget.performClick();
        // Running pending transactions attaches the full-screen player's fragment at once, so its
        // views can be found without settling the looper, which would also deliver the player's
        // posted end events.
        main.getSupportFragmentManager().executePendingTransactions();
        View previous = main.findViewById(R.id.fullview_fragment_container).findViewById(R.id.ivPrev);
        // The two clicks in immediate succession form the double tap that goes back to the heard
        // item instead of restarting the current one.
        previous.performClick();
        previous.performClick();
        assertEquals(1001, PlaylistManager.INSTANCE.currentItem.articleMetaData.articleId);
        assertEquals(1001, PlaylistManager.INSTANCE.playlist.get(0).articleMetaData.articleId);
        assertTrue(PlaylistManager.INSTANCE.recentlyHeard.isEmpty());
    }

    /**
     * D2: a tap on the mini player opens the full-screen player with the title; a tap on the title opens the article;
     * "next" plays the next item.
     */
    @Test
    public void fullScreenPlayerShowsTheTitleAndOpensTheArticle() throws Exception {
        MainActivity main = AudioStandIns.main();
        // the audio's file ids the article pages' audio metadata give (stubs/data/audio/metadata.json), as toPlaylistItem fills them
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13").file = 102;
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14").file = 101;
        AudioStandIns.openFullPlayer(main);
        View player = main.findViewById(R.id.fullview_fragment_container);
        TextView title = player.findViewById(R.id.tvTrackDetails);
        assertEquals("Stadtrat beschließt neuen Radweg", title.getText().toString());
        List<Bundle> opened = new ArrayList<>();
        // Every pcsOpenUrlFragmentAction change is collected, so the assertions can count open
        // requests and read the URL each one carries.
        new ViewModelProvider(main).get(MainViewModel.class).propertyChangeSupport.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("pcsOpenUrlFragmentAction")) opened.add((Bundle) e.getNewValue());
        });
        title.performClick();
        AppStart.settle(main);
        assertEquals(1, opened.size());
        // The full-screen player passes a single arg_url key, unlike the arg_urls list
        // AudioGapsTest uses to open pages.
        assertEquals("http://127.0.0.1/artikel/1002", opened.get(0).getString("arg_url"));
        player.findViewById(R.id.ivNext).performClick();
        // Next moves to 1001, the second item added, and playback stays enabled.
        assertEquals(1001, PlaylistManager.INSTANCE.currentItem.articleMetaData.articleId);
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
    }
}
