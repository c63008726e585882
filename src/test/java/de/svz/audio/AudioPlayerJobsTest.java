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
     * D1: the mini player shows the first item with the "now playing" tooltip; a tap plays the list (the stand-in's
     * silent audio ends at once, the player rests paused on the last), a tap plays again, a tap pauses; a double tap on
     * the full-screen player's skip back plays the last heard item again.
     */
    @Test
    public void miniPlayerPlaysPausesAndGoesBack() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        assertEquals("Jetzt läuft", AudioStandIns.closeTooltip(main));
        assertEquals(View.VISIBLE, main.audioPlayerWidget.getVisibility());
        assertEquals("Neue Brücke über die Elbe eröffnet", ((TextView) main.findViewById(R.id.tvTrackTitle)).getText().toString());
        View playPause = main.findViewById(R.id.ivPlayPause);
        playPause.performClick();
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
        AppStart.settle(main);
        assertEquals(1001, PlaylistManager.INSTANCE.recentlyHeard.get(1).articleMetaData.articleId);
        assertFalse(PlaylistManager.INSTANCE.playbackEnabled);
        playPause.performClick();
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
        playPause.performClick();
        assertFalse(PlaylistManager.INSTANCE.playbackEnabled);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        View full = main.findViewById(R.id.fullview_fragment_container);
        full.findViewById(R.id.ivPrev).performClick();
        full.findViewById(R.id.ivPrev).performClick();
        assertEquals(1002, PlaylistManager.INSTANCE.playlist.get(0).articleMetaData.articleId);
        assertEquals(1, PlaylistManager.INSTANCE.recentlyHeard.size());
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
    }

    /** D2: a tap on the mini player opens the full-screen player with the title; a tap on the title opens the article. */
    @Test
    public void fullScreenPlayerShowsTheTitleAndOpensTheArticle() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        View player = main.findViewById(R.id.fullview_fragment_container);
        TextView title = player.findViewById(R.id.tvTrackDetails);
        assertEquals("Stadtrat beschließt neuen Radweg", title.getText().toString());
        List<Bundle> opened = new ArrayList<>();
        new ViewModelProvider(main).get(MainViewModel.class).propertyChangeSupport.addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("pcsOpenUrlFragmentAction")) opened.add((Bundle) e.getNewValue());
        });
        title.performClick();
        AppStart.settle(main);
        assertEquals(1, opened.size());
        assertEquals("http://127.0.0.1/artikel/1002", opened.get(0).getString("arg_url"));
    }
}
