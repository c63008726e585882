/*
 * Builds and reposts a media-style notification for a media3 Player. Player events and every
 * setter call invalidate(), which queues at most one MSG_UPDATE on a main-looper handler; the
 * handler callback a() rebuilds the notification and registers the action receiver on the first
 * post. Buttons are broadcast PendingIntents tagged with this instance's id, and the receiver
 * forwards them to the control dispatcher or stops the notification. Large icons that load later
 * come back through BitmapCallback, which queues another update carrying the bitmap.
 * setPlayer(null) or the close button cancels the notification and unregisters the receiver.
 */
package tv.calbeto.android.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media3.common.Player;

/**
 * The media notification of the player (channel "nexx_channel_id"): title, text and image from a
 * MediaDescriptionAdapter, play/pause, previous/next and close actions; taps go to a CustomControlDispatcher.
 */
public class CustomPlayerNotificationManager {

    /**
     * Queried on every rebuild; getCurrentLargeIcon may return a bitmap at once, or return null
     * and hand one to the callback later.
     */
    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        CharSequence getCurrentContentText(Player player);

        CharSequence getCurrentSubText(Player player);

        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {
        void onNotificationCancelled(int notificationId, boolean dismissedByUser);

        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);
    }

    /**
     * Inner class so it can reach the manager's handler. onBitmap may be called from any thread,
     * because the message moves the rebuild onto the main looper, and for that one rebuild the
     * delivered bitmap is used instead of asking getCurrentLargeIcon.
     */
    public final class BitmapCallback {
        public void onBitmap(Bitmap bitmap) {
            handler.obtainMessage(MSG_UPDATE, bitmap).sendToTarget();
        }
    }

    /**
     * The only message code; both plain invalidations and bitmap deliveries use it, so hasMessages
     * sees either kind.
     */
    private static final int MSG_UPDATE = 0;
    /**
     * Broadcast action names; the receiver's IntentFilter and the button PendingIntents must use
     * the same strings.
     */
    private static final String ACTION_PLAY = "tv.calbeto.play", ACTION_PAUSE = "tv.calbeto.pause",
            ACTION_PREVIOUS = "tv.calbeto.prev", ACTION_NEXT = "tv.calbeto.next", ACTION_STOP = "tv.calbeto.stop",
            EXTRA_INSTANCE_ID = "INSTANCE_ID";
    /**
     * Numbers managers in construction order, e.g. the first gets 0 and the second 1; the id tags
     * each manager's button intents.
     */
    private static int instanceIdCounter;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final int instanceId = instanceIdCounter++;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private final NotificationManager notificationManager;
    private final Handler handler;
    /**
     * Any batch of player events leads to one invalidate call, and invalidate merges it with an
     * update that is already queued.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            invalidate();
        }
    };
    /**
     * An intent without an INSTANCE_ID extra passes the id check, because the default value is
     * this instance's own id. Taps that arrive while the player or the dispatcher is unset are
     * dropped.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // ExoPlayerAdapter makes a new manager for each media and leaves the old one registered: only the manager
            // that posted the notification acts on its buttons
            if (player == null || controlDispatcher == null || intent.getIntExtra(EXTRA_INSTANCE_ID, instanceId) != instanceId) return;
            String action = intent.getAction();
            // Play and pause pass the player to the dispatcher, while previous and next use the
            // player-less overloads; stop cancels locally with dismissedByUser true.
            if (ACTION_PLAY.equals(action)) controlDispatcher.dispatchSetPlayWhenReady(player, true);
            else if (ACTION_PAUSE.equals(action)) controlDispatcher.dispatchSetPlayWhenReady(player, false);
            else if (ACTION_PREVIOUS.equals(action)) controlDispatcher.dispatchPrevious();
            else if (ACTION_NEXT.equals(action)) controlDispatcher.dispatchNext();
            else if (ACTION_STOP.equals(action)) stopNotification(true);
        }
    };

    /**
     * Current player; while null, invalidate does nothing and no notification is posted.
     */
    private Player player;
    private CustomControlDispatcher controlDispatcher;
    private MediaSessionCompat.Token mediaSessionToken;
    /**
     * Only usePlayPauseActions starts true. receiverRegistered makes sure the receiver is
     * registered once and unregistered at most once per registration.
     */
    private boolean buttonNextPrevMediaEnabled, buttonSeekMediaEnabled, useNavigationActions,
            useNavigationActionsInCompactView, useStopAction, useCloseAction, usePlayPauseActions = true, receiverRegistered;

    /**
     * Keeps the application context, so the manager does not hold the caller's activity. The
     * handler is bound to the main looper whatever thread constructs it, so every rebuild runs on
     * the main thread.
     */
    public CustomPlayerNotificationManager(Context context, String channelId, int notificationId,
                                           MediaDescriptionAdapter mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new Handler(Looper.getMainLooper(), message -> a(this, message));
    }

    /**
     * Creates the channel only on API 26+, with low importance; channelName is a string resource
     * id, resolved through getString.
     */
    public static CustomPlayerNotificationManager createWithNotificationChannel(Context context, String channelId, int channelName,
                                                                               int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        return new CustomPlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    /** Handler callback: posts the notification (with the bitmap of a finished load, if any). */
    public static boolean a(CustomPlayerNotificationManager manager, Message message) {
        // Returning false for other codes lets Handler fall back to its own handleMessage. A
        // bitmap that arrives after setPlayer(null) reaches this point with a null player and is
        // discarded.
        if (message.what != MSG_UPDATE) return false;
        if (manager.player != null) manager.startOrUpdateNotification((Bitmap) message.obj);
        return true;
    }

    /**
     * Setting the same player again does nothing. A swap moves the listener from the old player to
     * the new one, and null cancels the notification as not dismissed by the user.
     */
    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            invalidate();
        } else {
            stopNotification(false);
        }
    }

    /**
     * Sets no invalidate, because the dispatcher does not change what the notification shows.
     */
    public void setControlDispatcher(CustomControlDispatcher controlDispatcher) { this.controlDispatcher = controlDispatcher; }

    public void setMediaSessionToken(MediaSessionCompat.Token token) { mediaSessionToken = token; invalidate(); }

    /**
     * Navigation buttons appear only when both this and setUseNavigationActions are true. Setters
     * called before setPlayer take effect at the first post, because invalidate waits for a
     * player.
     */
    public void setButtonNextPrevMediaEnabled(boolean enabled) { buttonNextPrevMediaEnabled = enabled; invalidate(); }

    public void setButtonSeekMediaEnabled(boolean enabled) { buttonSeekMediaEnabled = enabled; invalidate(); }

    public void setUseNavigationActions(boolean use) { useNavigationActions = use; invalidate(); }

    public void setUseNavigationActionsInCompactView(boolean use) { useNavigationActionsInCompactView = use; invalidate(); }

    public void setUseStopAction(boolean use) { useStopAction = use; invalidate(); }

    public void setUseCloseAction(boolean use) { useCloseAction = use; invalidate(); }

    public void setUsePlayPauseActions(boolean use) { usePlayPauseActions = use; invalidate(); }

    /**
     * Merges requests: while an update is queued, nothing more is sent, so five setter calls in
     * one main-thread turn give a single rebuild. A queued bitmap update also absorbs later calls.
     */
    public void invalidate() {
        if (player != null && !handler.hasMessages(MSG_UPDATE)) handler.sendEmptyMessage(MSG_UPDATE);
    }

    /**
     * Queued updates are removed before cancel, so one cannot repost the notification afterwards.
     * The player stays attached, so the next player event or setter posts the notification again
     * and registers the receiver again.
     */
    public void stopNotification(boolean dismissedByUser) {
        handler.removeMessages(MSG_UPDATE);
        notificationManager.cancel(notificationId);
        if (receiverRegistered) {
            context.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * All buttons share notificationId as request code but differ by action string, so their
     * PendingIntents stay distinct. FLAG_UPDATE_CURRENT refreshes the instance-id extra, and
     * setPackage plus the not-exported receiver keep delivery inside the app.
     */
    private PendingIntent action(String name) {
        Intent intent = new Intent(name).setPackage(context.getPackageName()).putExtra(EXTRA_INSTANCE_ID, instanceId);
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void startOrUpdateNotification(Bitmap bitmap) {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            for (String a : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_PREVIOUS, ACTION_NEXT, ACTION_STOP}) filter.addAction(a);
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        // The adapter is asked for title, texts and intent on every rebuild. For the large icon, a
        // bitmap delivered by the callback wins; otherwise the adapter is asked again, each time
        // with a new callback.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setSubText(mediaDescriptionAdapter.getCurrentSubText(player))
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                .setLargeIcon(bitmap != null ? bitmap : mediaDescriptionAdapter.getCurrentLargeIcon(player, new BitmapCallback()))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true);
        // Counts only the buttons eligible for the compact view; the close button is left out.
        int count = 0;
        boolean navigation = useNavigationActions && buttonNextPrevMediaEnabled;
        if (navigation) { builder.addAction(android.R.drawable.ic_media_previous, "Previous", action(ACTION_PREVIOUS)); count++; }
        if (usePlayPauseActions) {
            // Follows playWhenReady, not actual playback, so while buffering with playWhenReady
            // true the button shows Pause.
            boolean playing = player.getPlayWhenReady();
            builder.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                    playing ? "Pause" : "Play", action(playing ? ACTION_PAUSE : ACTION_PLAY));
            count++;
        }
        if (navigation) { builder.addAction(android.R.drawable.ic_media_next, "Next", action(ACTION_NEXT)); count++; }
        if (useStopAction || useCloseAction) builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action(ACTION_STOP));
        MediaStyle style = new MediaStyle();
        if (mediaSessionToken != null) style.setMediaSession(mediaSessionToken);
        // With navigation and play/pause on, count is 3: compact mode on gives [0,1,2], and off
        // gives [1], the play/pause slot after Previous. Without navigation it gives [0]. With no
        // buttons the array is empty.
        int[] compact = new int[useNavigationActionsInCompactView ? count : Math.min(count, 1)];
        for (int i = 0; i < compact.length; i++) compact[i] = useNavigationActionsInCompactView ? i : (navigation ? 1 : 0);
        style.setShowActionsInCompactView(compact);
        // Reposting under the same id replaces the existing notification, and setOnlyAlertOnce
        // keeps updates silent.
        notificationManager.notify(notificationId, builder.setStyle(style).build());
    }
}
