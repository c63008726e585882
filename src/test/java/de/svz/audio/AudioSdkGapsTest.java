package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.AppStart;
import de.svz.R;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.player.IPlayer;

/** Issue 19: D5 download errors, D6 media buttons and the media notification, from the app's start. */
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
        SharedPreferences states = (SharedPreferences) PlaylistManager.INSTANCE.cache.prefs;
        AudioStandIns.add(3002, "Hafenfest wegen Sturm abgesagt", "harbour-storm-2026-12-20");
        main.audioPlayerWidget.updateWidget();
        AppStart.settle(main);
        AudioStandIns.closeTooltip(main);
        main.audioPlayerWidget.performClick();
        AppStart.settle(main);
        RecyclerView list = main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.ivDownloadStatus).performClick();
        for (int i = 0; i < 8 && states.getInt("harbour-storm-2026-12-20", -1) != 0; i++) AppStart.settle(main);
        assertEquals(0, states.getInt("harbour-storm-2026-12-20", -1));
    }

    /**
     * D6: while an article's audio plays, the media notification's Pause pauses the player and the notification then
     * offers Play; the media buttons' play, pause and play, as the system hands them to the player's media session,
     * resume, pause and resume the player, and the notification follows.
     */
    @Test
    public void mediaButtonsPauseAndResumeThePlayer() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem item = AudioStandIns.add(1002, "Stadtrat beschließt neuen Radweg", "sports-2026-12-13");
        NexxPLAY player = main.audioPlayerWidget.presenter.nexxPlayService.player;
        List<String> events = new ArrayList<>();
        player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) { events.add(event.getEvent()); }
            public void onPlayerStateChanged(boolean playWhenReady, IPlayer.State state) {}
            public void onFullScreen(boolean isFullscreen) {}
            public void onPlayerError(String code, String message) {}
        });
        main.audioPlayerWidget.presenter.nexxPlayService.playItem(item);
        // the stand-in's audio first ends at once and starts again: wait (bounded) until it plays on the clock, telling
        // its seconds; the clock then stands between the steps below
        for (int i = 0; i < 2400 && !(player.isPlaying() && !events.isEmpty() && events.get(events.size() - 1).equals("second")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(player.isPlaying());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        events.clear();
        shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        // only the manager that posted the notification handles its button (the player's control event and its state
        // change), not every manager made for an earlier media as well
        assertTrue(events.toString(), Collections.frequency(events, "pause") <= 2);
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[0].title.toString());

        MediaSessionCompat session = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "playerAdapter"), "mediaSession");
        press(session, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player.isPlaying());
        assertEquals("Pause", shadowOf(notifications).getAllNotifications().get(0).actions[0].title.toString());
        press(session, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player.isPlaying());
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[0].title.toString());
        press(session, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player.isPlaying());
    }

    /** A media key as the system's media session service hands it to the app's active session (ISessionCallback.onMediaButton). */
    private static void press(MediaSessionCompat session, int keyCode) {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Object callback = ReflectionHelpers.getField((MediaSession) session.getMediaSession(), "mCbStub");
        ReflectionHelpers.callInstanceMethod(callback, "onMediaButton", ClassParameter.from(String.class, "com.android.systemui"),
                ClassParameter.from(int.class, 1000), ClassParameter.from(int.class, 1000), ClassParameter.from(Intent.class, button),
                ClassParameter.from(int.class, 1), ClassParameter.from(ResultReceiver.class, null));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
