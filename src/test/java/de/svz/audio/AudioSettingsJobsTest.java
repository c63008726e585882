package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;

/** I2 audio settings, opened from the full-screen player's menu. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsJobsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        AudioStandIns.stop();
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
}
