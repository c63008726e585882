/*
 * Top tier of a three-level notification channel tree: each channel has fixed identity fields and
 * a list of NotificationChannelChild entries, and its subscription flag is its only mutable state.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

public class NotificationChannel{
    /**
     * Starts false because the constructor does not take it, and changes only through
     * setSubscribed.
     */
    private boolean isSubscribed;


    public final String title;
    public final String id;
    public final String group;
    public final boolean isDefault;
    public final List<NotificationChannelChild> children ;


    public NotificationChannel(String title, String id, String group, List<NotificationChannelChild> children, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
    }
    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
