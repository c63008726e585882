package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import tv.calbeto.android.play.NexxPLAY;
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

    /**
     * The settings show the used storage; a switched-off automatic download is saved; leaving with a changed switch
     * asks, and "yes" saves it.
     */
    @Test
    public void settingsShowStorageAndSaveTheSwitches() throws Exception {
        MainActivity main = AudioStandIns.main();
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.openFullPlayer(main);
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        // This holds only while no download is on disk. In name order this test runs after the one
        // that deletes them all.
        assertEquals("0.0 MB", ((TextView) main.findViewById(R.id.storage_usage_text)).getText().toString());
        SwitchCompat auto = main.findViewById(R.id.playlist_automatic_download_switch);
        // Tapping the automatic download switch turns it off, and the save button then writes that
        // value.
        auto.performClick();
        main.findViewById(R.id.button_save).performClick();
        AppStart.settle(main);
        // With TRUE as the default, this passes only if false was actually stored.
        assertFalse(App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.TRUE));
        // On the second visit the switch is turned back on, and the close button is used instead
        // of save.
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        ((SwitchCompat) main.findViewById(R.id.playlist_automatic_download_switch)).performClick();
        main.findViewById(R.id.button_close).performClick();
        AppStart.settle(main);
        // The newest dialog is the question that close raised, and its message is compared word
        // for word.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wollen Sie Ihre Änderungen speichern?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(main);
        // With FALSE as the default, true can only come from the positive button saving the switch
        // turned back on.
        assertTrue(App.instance.getApplicationComponent().getSharedPreferencesModule()
                .getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.FALSE));
        // A null lookup shows that the settings screen closed after the answer.
        assertNull(main.findViewById(R.id.storage_usage_text));
    }

    /**
     * D5: on Wi-Fi the playlist downloads by itself while the app is in front; the playlist's remove button frees one
     * item (used storage goes down); a single article's audio downloads through the event bus; I2: the settings show
     * the used storage, the delete button removes the downloads and the text drops to 0.
     */
    @Test
    public void deletingDownloadsFreesTheStorage() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set so that the playlist starts its automatic download as soon as items are
        // added.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = AudioStandIns.main();
        // Stores a user id under the tempC1UserId key before any item is added.
        App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u-4714");
        SharedPreferences states = (SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        // Settles up to 8 times until the two states add up to 4. The asserts then need 2, the
        // downloaded state, for each item.
        for (int i = 0; i < 8 && states.getInt("briefing-2026-12-14", 0) + states.getInt("sports-2026-12-13", 0) != 4; i++) AppStart.settle(main);
        assertEquals(2, states.getInt("briefing-2026-12-14", 0));
        assertEquals(2, states.getInt("sports-2026-12-13", 0));
        // The player is reached through the mini player's presenter. Its disk usage with both
        // items on disk is the baseline for the removal below.
        NexxPLAY player = main.audioPlayerWidget.presenter.nexxPlayService.player;
        long both = player.diskSpaceUsedForLocalMedia();
        AudioStandIns.openFullPlayer(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // Scrolling to position 1 lays out the second row, so the last child is the second
        // article's row.
        list.scrollToPosition(1);
        AppStart.settle(main);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ivClose).performClick();
        AppStart.settle(main);
        // The remove button puts that item's state back to 0 and frees its file, so usage falls
        // below the baseline.
        assertEquals(0, states.getInt("sports-2026-12-13", 0));
        assertTrue(player.diskSpaceUsedForLocalMedia() < both);
        // The event bus request downloads the removed article again, which brings its state back
        // to 2.
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DownloadSingleArticle("sports-2026-12-13"));
        for (int i = 0; i < 8 && states.getInt("sports-2026-12-13", 0) != 2; i++) AppStart.settle(main);
        assertEquals(2, states.getInt("sports-2026-12-13", 0));
        main.findViewById(R.id.tvAudioSettings).performClick();
        AppStart.settle(main);
        TextView storage = main.findViewById(R.id.storage_usage_text);
        // The settings now show a non-zero size for the files on disk.
        assertNotEquals("0.0 MB", storage.getText().toString());
        // on mobile data, so the playlist's automatic download doesn't fetch the items again once they are deleted
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The delete control is driven by a raw touch, a down and then an up at (1,1), rather than
        // by performClick.
        View delete = main.findViewById(R.id.audio_settings_delete_playlist);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStart.settle(main);
        // the deletion runs off the main thread: the storage is counted again (as the settings screen asks) until it shows
        for (int i = 0; i < 8 && !"0.0 MB".equals(storage.getText().toString()); i++) {
            App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CalculateUsedStorage());
            AppStart.settle(main);
        }
        assertEquals("0.0 MB", storage.getText().toString());
    }
}
