/*
 * Static forms of four notification listener callbacks for CustomPlayerNotificationManager, each
 * taking the listener as its first argument. Every method returns at once without reading its
 * arguments or touching the listener, and two of them are marked deprecated.
 */
package tv.calbeto.android.play;

import android.app.Notification;

public final class NotificationListeners {
    public static void onNotificationCancelledByUser(CustomPlayerNotificationManager.NotificationListener target, int notificationId, boolean dismissedByUser)
      { return ; }

    @Deprecated
    public static void onNotificationCancelled(CustomPlayerNotificationManager.NotificationListener target, int notificationId)
      { return ; }

    public static void onNotificationPosted(CustomPlayerNotificationManager.NotificationListener target, int notificationId,
      Notification notification, boolean ongoing)
      { return ; }

    @Deprecated
    public static void onNotificationPostedLegacy(CustomPlayerNotificationManager.NotificationListener target, int notificationId,
      Notification notification)
      { return ; }
}
