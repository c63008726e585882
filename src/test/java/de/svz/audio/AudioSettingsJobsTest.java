package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;

/** I2 audio settings (and D5's storage), opened from the full-screen player's menu. */
// The download runs first: the process-wide playlist and player singletons outlive an app of this JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsJobsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    /** The settings show the used storage; a switched-off automatic download is saved. */
    @Test
    public void settingsShowStorageAndSaveTheSwitches() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        assertEquals("0.0 MB", ((TextView) main.findViewById(R.id.storage_usage_text)).getText().toString());
        SwitchCompat auto = main.findViewById(R.id.playlist_automatic_download_switch);
        auto.performClick();
        main.findViewById(R.id.button_save).performClick();
        AppStart.settle(main);
        assertFalse(App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.TRUE));
    }

    /**
     * D5: a single article's audio is downloaded through the event bus (completed: 2) and counts in the storage text;
     * I2: the delete button removes the downloads and the text drops to 0.
     */
    @Test
    public void deletingDownloadsFreesTheStorage() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DownloadSingleArticle("briefing-2026-12-14"));
        android.content.SharedPreferences states = (android.content.SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        for (int i = 0; i < 8 && states.getInt("briefing-2026-12-14", 0) != 2; i++) AppStart.settle(main);
        assertEquals(2, states.getInt("briefing-2026-12-14", 0));
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        TextView storage = main.findViewById(R.id.storage_usage_text);
        assertNotEquals("0.0 MB", storage.getText().toString());
        View delete = main.findViewById(R.id.audio_settings_delete_playlist);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStart.settle(main);
        assertEquals("0.0 MB", storage.getText().toString());
        assertEquals(0, states.getInt("briefing-2026-12-14", 0));
    }
}
