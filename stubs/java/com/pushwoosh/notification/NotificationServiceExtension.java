// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * Receives pushes. handleMessage is the entry (what the FCM receiver calls): a push not consumed
 * by onMessageReceived is shown as a notification whose tap calls startActivityForPushMessage.
 */
public class NotificationServiceExtension {
    public static Context context;
    public static PushMessage lastShown;

    public final void handleMessage(Context ctx, PushMessage message) {
        context = ctx.getApplicationContext();
        if (!onMessageReceived(message)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("pushwoosh", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent tap = PendingIntent.getActivity(context, 0, launch == null ? new Intent() : launch, PendingIntent.FLAG_IMMUTABLE);
            manager.notify(message.hashCode(), new NotificationCompat.Builder(context, "pushwoosh")
                    .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(message.getHeader())
                    .setContentText(message.getMessage()).setContentIntent(tap).setAutoCancel(true).build());
            lastShown = message;
        }
    }

    /** What a tap on the shown notification does. */
    public final void handleNotificationTap(PushMessage message) {
        startActivityForPushMessage(message);
    }

    public boolean onMessageReceived(PushMessage message) { return false; }

    /**
     * Empty here, so nothing opens; the real default starts the app's launch activity.
     */
    public void startActivityForPushMessage(PushMessage message) { }

    public Context getApplicationContext() { return context; }
}
