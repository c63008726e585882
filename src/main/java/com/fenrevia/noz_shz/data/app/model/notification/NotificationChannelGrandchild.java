/*
 * Leaf tier of the notification channel tree, with a fixed title, id, group and default flag. Its
 * subscription flag starts false and changes only through setSubscribed.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationChannelGrandchild{
    private boolean isSubscribed;

    public final String title;
    public final String id;
    public final String group;
    public final boolean isDefault;

    public NotificationChannelGrandchild(String title, String id, String group, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.group = group;
        this.isDefault = isDefault;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.isSubscribed = subscribed;
    }
}
