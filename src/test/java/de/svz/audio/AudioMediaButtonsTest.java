package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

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

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.player.IPlayer;

/**
 * Issue 19: D6 media buttons and the media notification, from the app's start. A class of its own: its JVM's playlist
 * holds only its item, so the audio's end (which comes early under Robolectric) never moves on to another item.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMediaButtonsTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    /**
     * D6: while an article's audio plays, the media notification's Pause pauses the player and the notification then
     * offers Play; the media buttons' play and pause, as the system hands them to the player's media session, resume
     * and pause the player, and the notification follows.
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
        // the stand-in's audio first ends at once and starts again (and may end again whenever it resumes): each step
        // below starts from the player playing steadily, while the clock stands
        assertTrue(playingSteadily(player, events));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        events.clear();
        shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.toString(), player.isPlaying());
        // only the manager that posted the notification handles its button (the player's control event and its state
        // change), not every manager made for an earlier media as well
        assertTrue(events.toString(), Collections.frequency(events, "pause") <= 2);
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[0].title.toString());

        MediaSessionCompat session = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "playerAdapter"), "mediaSession");
        press(session, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(playingSteadily(player, events));
        press(session, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player.isPlaying());
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[0].title.toString());
    }

    /**
     * Waits (bounded, the clock moving on) until the player plays, telling its seconds, and still does after its own
     * threads had time while the clock stood; a paused player never gets there.
     */
    private static boolean playingSteadily(NexxPLAY player, List<String> events) throws InterruptedException {
        for (int i = 0; i < 2400; i++) {
            if (player.isPlaying() && !events.isEmpty() && events.get(events.size() - 1).equals("second")) {
                int seen = events.size();
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                if (player.isPlaying() && events.size() == seen) return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return false;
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
