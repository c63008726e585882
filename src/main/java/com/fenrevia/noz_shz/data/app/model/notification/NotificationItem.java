/*
 * Wraps exactly one of three things, a channel, a channel child or a group title, so that mixed
 * entries can share one list. Each constructor stores its argument and sets the other two fields
 * to null, so callers tell an item's kind by checking which field is non-null.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationItem{

    public final NotificationChannel notificationChannel;
    public final NotificationChannelChild notificationChannelChild;
    public final NotificationChannelGroupTitle notificationChannelGroupTitle;
    /**
     * The field is public and also reached through the accessors below. It starts true whichever
     * constructor builds the item.
     */
    public boolean isEnabled = true;

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public NotificationItem(NotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
        this.notificationChannelChild = null;
        this.notificationChannelGroupTitle = null;
    }

    public NotificationItem(NotificationChannelGroupTitle notificationChannelGroupTitle) {
        this.notificationChannelGroupTitle = notificationChannelGroupTitle;
        this.notificationChannel = null;
        this.notificationChannelChild = null;
    }

    public NotificationItem(NotificationChannelChild notificationChannelChild) {
        this.notificationChannelChild = notificationChannelChild;
        this.notificationChannelGroupTitle = null;
        this.notificationChannel = null;
    }

}
