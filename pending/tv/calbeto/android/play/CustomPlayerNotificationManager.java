package tv.calbeto.android.play;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.Player;
import androidx.media3.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the playing media as a media notification with the actions that are switched on and hands
 * the tapped actions to the control dispatcher. Updates are posted to the main looper.
 */
public class CustomPlayerNotificationManager {

    public static final String ACTION_PLAY = "tv.calbeto.android.play.notification.play";
    public static final String ACTION_PAUSE = "tv.calbeto.android.play.notification.pause";
    public static final String ACTION_PREVIOUS = "tv.calbeto.android.play.notification.prev";
    public static final String ACTION_NEXT = "tv.calbeto.android.play.notification.next";
    public static final String ACTION_REWIND = "tv.calbeto.android.play.notification.rewind";
    public static final String ACTION_FAST_FORWARD = "tv.calbeto.android.play.notification.ffwd";
    public static final String ACTION_STOP = "tv.calbeto.android.play.notification.stop";
    public static final String ACTION_DISMISS = "tv.calbeto.android.play.notification.dismiss";

    private static final int MSG_UPDATE = 0;
    private static final int MSG_BITMAP = 1;
    private static final long SEEK_INCREMENT_MS = 10_000;

    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        CharSequence getCurrentContentText(Player player);

        default CharSequence getCurrentSubText(Player player) {
            return MediaDescriptions.getContentText(this, player);
        }

        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {
        default void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
            NotificationListeners.onNotificationCancelledByUser(this, notificationId, dismissedByUser);
        }

        default void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
            NotificationListeners.onNotificationPosted(this, notificationId, notification, ongoing);
        }
    }

    /** Receives a large icon that the adapter loads later. */
    public final class BitmapCallback {
        public void onBitmap(Bitmap bitmap) {
            handler.obtainMessage(MSG_BITMAP, bitmap).sendToTarget();
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private final NotificationManagerCompat notificationManager;
    private final Handler handler;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            invalidate();
        }
    };
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAction(intent.getAction());
        }
    };

    private Player player;
    private CustomControlDispatcher controlDispatcher;
    private NotificationListener notificationListener;
    private MediaSessionCompat.Token mediaSessionToken;
    private Bitmap largeIcon;
    private boolean buttonNextPrevMediaEnabled;
    private boolean buttonSeekMediaEnabled;
    private boolean useNavigationActions = true;
    private boolean useNavigationActionsInCompactView;
    private boolean useStopAction;
    private boolean useCloseAction;
    private boolean usePlayPauseActions = true;
    private boolean isNotificationStarted;

    public CustomPlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        this.notificationManager = NotificationManagerCompat.from(this.context);
        this.handler = new Handler(Looper.getMainLooper(), message -> a(this, message));
    }

    public static CustomPlayerNotificationManager createWithNotificationChannel(Context context, String channelId, int channelName,
                                                                                int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(context.getString(channelName)).build());
        return new CustomPlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    /** The handler's messages: an update of the notification, or a large icon that arrived. */
    public static boolean a(CustomPlayerNotificationManager manager, Message message) {
        switch (message.what) {
            case MSG_UPDATE:
                if (manager.player != null) manager.startOrUpdateNotification();
                return true;
            case MSG_BITMAP:
                manager.largeIcon = (Bitmap) message.obj;
                if (manager.player != null) manager.startOrUpdateNotification();
                return true;
            default:
                return false;
        }
    }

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

    public void setControlDispatcher(CustomControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        this.mediaSessionToken = token;
        invalidate();
    }

    public void setButtonNextPrevMediaEnabled(boolean enabled) {
        this.buttonNextPrevMediaEnabled = enabled;
        invalidate();
    }

    public void setButtonSeekMediaEnabled(boolean enabled) {
        this.buttonSeekMediaEnabled = enabled;
        invalidate();
    }

    public void setUseNavigationActions(boolean use) {
        this.useNavigationActions = use;
        invalidate();
    }

    public void setUseNavigationActionsInCompactView(boolean use) {
        this.useNavigationActionsInCompactView = use;
        invalidate();
    }

    public void setUseStopAction(boolean use) {
        this.useStopAction = use;
        invalidate();
    }

    public void setUseCloseAction(boolean use) {
        this.useCloseAction = use;
        invalidate();
    }

    public void setUsePlayPauseActions(boolean use) {
        this.usePlayPauseActions = use;
        invalidate();
    }

    public void invalidate() {
        if (isNotificationStarted || player != null) {
            handler.removeMessages(MSG_UPDATE);
            handler.sendEmptyMessage(MSG_UPDATE);
        }
    }

    public void stopNotification(boolean dismissedByUser) {
        if (!isNotificationStarted) return;
        isNotificationStarted = false;
        handler.removeMessages(MSG_UPDATE);
        notificationManager.cancel(notificationId);
        context.unregisterReceiver(actionReceiver);
        if (notificationListener != null) notificationListener.onNotificationCancelled(notificationId, dismissedByUser);
    }

    private void startOrUpdateNotification() {
        List<String> actions = new ArrayList<>();
        if (useNavigationActions && buttonNextPrevMediaEnabled) actions.add(ACTION_PREVIOUS);
        if (useNavigationActions && buttonSeekMediaEnabled && controlDispatcher != null && controlDispatcher.isRewindEnabled()) actions.add(ACTION_REWIND);
        if (usePlayPauseActions) actions.add(player.getPlayWhenReady() ? ACTION_PAUSE : ACTION_PLAY);
        if (useNavigationActions && buttonSeekMediaEnabled && controlDispatcher != null && controlDispatcher.isFastForwardEnabled()) actions.add(ACTION_FAST_FORWARD);
        if (useNavigationActions && buttonNextPrevMediaEnabled) actions.add(ACTION_NEXT);
        if (useStopAction) actions.add(ACTION_STOP);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.exo_notification_small_icon)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setSubText(mediaDescriptionAdapter.getCurrentSubText(player))
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                .setDeleteIntent(broadcast(ACTION_DISMISS))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(player.getPlayWhenReady());
        Bitmap icon = largeIcon != null ? largeIcon : mediaDescriptionAdapter.getCurrentLargeIcon(player, new BitmapCallback());
        builder.setLargeIcon(icon);
        int[] compact = new int[Math.min(3, actions.size())];
        int c = 0;
        for (int i = 0; i < actions.size(); i++) {
            String action = actions.get(i);
            builder.addAction(iconOf(action), action, broadcast(action));
            boolean navigation = !action.equals(ACTION_PLAY) && !action.equals(ACTION_PAUSE);
            if (c < compact.length && (!navigation || useNavigationActionsInCompactView)) compact[c++] = i;
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(java.util.Arrays.copyOf(compact, c))
                .setShowCancelButton(useCloseAction)
                .setCancelButtonIntent(broadcast(ACTION_DISMISS));
        if (mediaSessionToken != null) style.setMediaSession(mediaSessionToken);
        builder.setStyle(style);

        if (!isNotificationStarted) {
            isNotificationStarted = true;
            IntentFilter filter = new IntentFilter();
            for (String action : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_PREVIOUS, ACTION_NEXT, ACTION_REWIND, ACTION_FAST_FORWARD, ACTION_STOP, ACTION_DISMISS}) {
                filter.addAction(action);
            }
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        Notification notification = builder.build();
        try {
            notificationManager.notify(notificationId, notification);
        } catch (SecurityException e) {
            // Without the notification permission nothing is shown; playback goes on.
        }
        if (notificationListener != null) notificationListener.onNotificationPosted(notificationId, notification, player.getPlayWhenReady());
    }

    private void onAction(String action) {
        if (player == null || controlDispatcher == null) return;
        switch (action) {
            case ACTION_PLAY:
                if (player.getPlaybackState() == Player.STATE_IDLE) controlDispatcher.dispatchPrepare(player);
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
                break;
            case ACTION_PAUSE:
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
                break;
            case ACTION_PREVIOUS:
                if (!controlDispatcher.dispatchPrevious(player)) controlDispatcher.dispatchPrevious();
                break;
            case ACTION_NEXT:
                if (!controlDispatcher.dispatchNext(player)) controlDispatcher.dispatchNext();
                break;
            case ACTION_REWIND:
                if (!controlDispatcher.dispatchRewind(player))
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentMediaItemIndex(), Math.max(0, player.getCurrentPosition() - SEEK_INCREMENT_MS));
                break;
            case ACTION_FAST_FORWARD:
                if (!controlDispatcher.dispatchFastForward(player))
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentMediaItemIndex(), player.getCurrentPosition() + SEEK_INCREMENT_MS);
                break;
            case ACTION_STOP:
                controlDispatcher.dispatchStop(player, true);
                break;
            case ACTION_DISMISS:
                stopNotification(true);
                break;
            default:
                break;
        }
    }

    private int iconOf(String action) {
        switch (action) {
            case ACTION_PLAY: return R.drawable.exo_notification_play;
            case ACTION_PAUSE: return R.drawable.exo_notification_pause;
            case ACTION_PREVIOUS: return R.drawable.exo_notification_previous;
            case ACTION_NEXT: return R.drawable.exo_notification_next;
            case ACTION_REWIND: return R.drawable.exo_notification_rewind;
            case ACTION_FAST_FORWARD: return R.drawable.exo_notification_fastforward;
            default: return R.drawable.exo_notification_stop;
        }
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
