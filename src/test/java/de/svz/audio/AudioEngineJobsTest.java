/*
 * Robolectric tests that drive the app's audio playback from its launched main activity, through
 * the same service calls the app makes. Each test gets the activity from AudioStandIns.main() and
 * adds playlist items, each with an article id, a title and a remote reference. It then calls
 * playItem on the NexxPlayService reached through the audio widget's presenter. AppStart.settle
 * lets the queued work run before the test reads the snackbar, the PlaylistManager.INSTANCE
 * singleton or the notification manager. The servers that the service calls are started once for
 * the class, before any test.
 */
package de.svz.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.audioplayer.PlaylistManager;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.services.NexxPlayService;

import de.svz.AppStart;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;

/** D4 playback engine, D6 media notification: from the app's start, through the calls the app's own code makes. */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineJobsTest {
    /**
     * Runs once before the first test of the class, so each test's AudioStandIns.main() finds the
     * servers already up.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AudioStandIns.start();
    }

    /** D4: the article page plays an audio the 3Q service doesn't know: the error snackbar shows the not-found text. */
    @Test
    public void unknownAudioShowsTheErrorMessage() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem item = AudioStandIns.add(3001, "Theater zeigt neues Stück", "no-such-audio");
        // The service is taken from the activity's own widget presenter, so the test drives the
        // instance the app wired rather than a new one.
        NexxPlayService service = main.audioPlayerWidget.presenter.nexxPlayService;
        service.playItem(item);
        AppStart.settle(main);
        // The snackbar must exist by now. Its text view is found inside the snackbar's view by the
        // Material library's own text id.
        TextView text = service.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Zu diesem Artikel gibt es keine Audioversion.", text.getText().toString());
    }

    /** D4: the player fails without an underlying cause while an article plays: the error snackbar still shows. */
    @Test
    public void playerErrorWithoutCauseShowsTheErrorMessage() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem item = AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        NexxPlayService service = main.audioPlayerWidget.presenter.nexxPlayService;
        service.playItem(item);
        AppStart.settle(main);
        // The adapter sits in a private field of the player. It is read by reflection so that an
        // error can be fed straight into its error callback.
        ExoPlayerAdapter adapter = ReflectionHelpers.getField(service.player, "playerAdapter");
        // The cause argument is null, which is the case under test. The expected text is the same
        // one shown for an unknown audio.
        adapter.onPlayerError(new PlaybackException("Playback failed", null, PlaybackException.ERROR_CODE_UNSPECIFIED));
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
        // Called the way the player's ended event would call it. The assertions follow with no
        // settle, so its effect on the playlist is expected at once.
        NexxPlayService.playNext(service);
        assertEquals(1002, PlaylistManager.INSTANCE.currentItem.articleMetaData.articleId);
        // The finished article is expected at index 0 of recentlyHeard, the head of that list.
        assertEquals(1001, PlaylistManager.INSTANCE.recentlyHeard.get(0).articleMetaData.articleId);
        assertTrue(PlaylistManager.INSTANCE.playbackEnabled);
    }

    /**
     * D6: playing an article's audio posts the media notification on the player's channel with the media's title and
     * buttons; its pause button reaches the player (which reports "pause").
     */
    @Test
    public void playingShowsTheMediaNotification() throws Exception {
        MainActivity main = AudioStandIns.main();
        PlaylistItem item = AudioStandIns.add(1001, "Neue Brücke über die Elbe eröffnet", "briefing-2026-12-14");
        main.audioPlayerWidget.presenter.nexxPlayService.playItem(item);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting the notification can take several looper passes. The loop settles up to four
        // times and stops as soon as a notification is posted. If none is posted, get(0) below
        // throws.
        for (int i = 0; i < 4 && shadowOf(manager).getAllNotifications().isEmpty(); i++) AppStart.settle(main);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("nexx_channel_id", notification.getChannelId());
        // The title comes from the media data fetched for the remote reference, not from the
        // article title given to add.
        assertEquals("Morning briefing", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pause", notification.actions[0].title.toString());
        List<String> events = new ArrayList<>();
        // The listener is registered only after the notification is posted, so the list holds only
        // events from this point on.
        main.audioPlayerWidget.presenter.nexxPlayService.player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) { events.add(event.getEvent()); }
            public void onPlayerStateChanged(boolean playWhenReady, IPlayer.State state) {}
            public void onFullScreen(boolean isFullscreen) {}
            public void onPlayerError(String code, String message) {}
        });
        notification.actions[0].actionIntent.send();
        // Idling the main looper delivers the pending intent so the player can act on it before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("pause"));
    }
}
