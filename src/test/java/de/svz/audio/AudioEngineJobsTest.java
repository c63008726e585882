package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.services.NexxPlayService;

import de.svz.AppStart;

/** D4 playback engine, D5 downloads: from the app's start, through the calls the app's own code makes. */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineJobsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        AudioStandIns.stop();
    }

    /** D4: the article page plays an audio the 3Q service doesn't know: the error snackbar shows the not-found text. */
    @Test
    public void unknownAudioShowsTheErrorMessage() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem item = AudioStandIns.add(3001, "Theater zeigt neues Stück", "no-such-audio");
        NexxPlayService service = main.audioPlayerWidget.presenter.nexxPlayService;
        service.playItem(item);
        AppStart.settle(main);
        TextView text = service.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Zu diesem Artikel gibt es keine Audioversion.", text.getText().toString());
    }

    /** D4: the playing article ends (the player's "ended" event): it moves to the recently heard and the next one plays. */
    @Test
    public void nextArticlePlaysWhenOneEnds() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem first = AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        NexxPlayService service = main.audioPlayerWidget.presenter.nexxPlayService;
        service.playItem(first);
        NexxPlayService.playNext(service);
        assertEquals(1002, PlaylistManager.INSTANCE.currentItem.articleMetaData.articleId);
        assertEquals(1001, PlaylistManager.INSTANCE.recentlyHeard.get(0).articleMetaData.articleId);
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
    }

    /** D5: a single article's audio is downloaded through the event bus: its download state becomes completed (2). */
    @Test
    public void singleArticleDownloads() throws Exception {
        MainActivity main = AudioStandIns.main();
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DownloadSingleArticle("briefing-2026-12-14"));
        android.content.SharedPreferences states = (android.content.SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        for (int i = 0; i < 3 && states.getInt("briefing-2026-12-14", 0) != 2; i++) AppStart.settle(main);
        assertEquals(2, states.getInt("briefing-2026-12-14", 0));
    }
}
