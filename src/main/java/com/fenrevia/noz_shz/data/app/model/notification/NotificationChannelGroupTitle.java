/*
 * Immutable wrapper for one group title string, which NotificationItem can carry in place of a
 * channel.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationChannelGroupTitle {
    public final String notificationGroupTitle;

    public NotificationChannelGroupTitle(String dataGroupsTitle) {
        this.notificationGroupTitle = dataGroupsTitle;
    }
}
