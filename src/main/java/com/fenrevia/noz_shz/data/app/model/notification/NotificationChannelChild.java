/*
 * Middle tier of the notification channel tree: each entry points back to its parent channel by id
 * and holds its grandchild entries. It also keeps three mutable flags, one for subscription and
 * two for expand and collapse state.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

public class NotificationChannelChild {
    public final String parentId;
    public final String title;
    public final String id;
    public final String group;
    public final boolean isDefault;
    public final List<NotificationChannelGrandchild> children ;

    /**
     * Starts false and changes only through setSubscribed.
     */
    private boolean isSubscribed;

    /**
     * Both flags start false. Nothing here derives isExpandable from the children list, so callers
     * must set it themselves with setIsExpandable.
     */
    private boolean isExpandable = false;
    private boolean isExpanded = false;


    /**
     * The arguments are not in field order: parentId comes third, after id, so callers must take
     * care not to swap the id strings.
     */
    public NotificationChannelChild(String title, String id, String parentId, String group, List<NotificationChannelGrandchild> children, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.parentId = parentId;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
    }

    public boolean getIsExpandable() {
        return isExpandable;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setIsExpandable(boolean isExpandable) {
            this.isExpandable = isExpandable;
        }


    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
