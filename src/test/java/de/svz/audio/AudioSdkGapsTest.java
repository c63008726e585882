package de.svz.audio;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;

/** Download errors, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AudioSdkGapsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    /**
     * D5: the playlist row's download button for an article whose audio the streaming API doesn't know: the download
     * fails, and the item is marked not downloaded (0) again instead of staying "in progress" (1).
     */
    @Test
    public void failedDownloadMarksTheItemNotDownloaded() throws Exception {
        MainActivity main = AudioStandIns.main();
        // The playlist cache's preferences hold one int per audio id, where this test expects 0
        // for not downloaded and 1 while a download runs.
        SharedPreferences states = (SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        AudioStandIns.add(3002, "Hafenfest wegen Sturm abgesagt", "harbour-storm-2026-12-20");
        AudioStandIns.openFullPlayer(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.ivDownloadStatus).performClick();
        // Settles up to 8 times until the state reads 0. The -1 default keeps a missing entry from
        // passing as 0.
        for (int i = 0; i < 8 && states.getInt("harbour-storm-2026-12-20", -1) != 0; i++) AppStart.settle(main);
        assertEquals(0, states.getInt("harbour-storm-2026-12-20", -1));
    }
}
