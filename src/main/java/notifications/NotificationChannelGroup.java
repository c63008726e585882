/*
 * Holds the items of a notification settings page and tracks their subscription state. Each item
 * wraps either a NotificationChannel or a NotificationChannelChild, and a child may hold
 * NotificationChannelGrandchild entries. Lookups by id check an item's channel first and otherwise
 * its child, and writes by id fall back to grandchildren when no item matches. The item with id
 * push_activated acts as the master switch, and syncPushItems makes every item's enabled flag
 * follow it.
 */
package notifications;

import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NotificationChannelGroup {
    /** Headline and text of the push settings page, from the config. */
    public final String title;
    public final String text;
    /**
     * Items in page order; findItemById returns the first match, so with duplicate ids the later
     * items are never reached by id.
     */
    public final List<NotificationItem> items;

    public NotificationChannelGroup(String groupId, String groupName, List<NotificationItem> items) {
        super();
        // The constructor's groupId becomes title and groupName becomes text.
        this.title = groupId;
        this.text = groupName;
        this.items = items;
    }
    // Every item follows the push switch; the switch itself always stays enabled.
    public final void syncPushItems() {
        // Requires a push item that wraps a channel, because the state is read from
        // notificationChannel and not from a child.
        NotificationItem pushItem = this.findPushActivatedItem();
        NotificationChannel notificationChannel = pushItem.notificationChannel;
        boolean subscribed = notificationChannel.isSubscribed();
        Iterator<NotificationItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().isEnabled = subscribed;
        }
        // With push unsubscribed, the loop disables every item including this one, and this line
        // re-enables only the push switch.
        pushItem.isEnabled = true;
    }
    public final NotificationItem findItemById(String id) {
        Iterator<NotificationItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            NotificationItem notificationItem = iterator.next();
            NotificationChannel notificationChannel = notificationItem.notificationChannel;
            // An item with a channel is matched by the channel id only; its child, if any, is not
            // checked.
            if (notificationChannel != null) {
                if (notificationChannel.id.equals(id)) {
                    return notificationItem;
                }
                continue;
            }
            NotificationChannelChild notificationChannelChild = notificationItem.notificationChannelChild;
            if (notificationChannelChild != null && notificationChannelChild.id.equals(id)) {
                return notificationItem;
            }
        }
        // Grandchildren are not searched, so their ids give null here.
        return null;
    }
    /**
     * Collects ids in item order: a subscribed channel, or else a subscribed child followed by its
     * subscribed grandchildren. For example, child A subscribed with grandchildren B (on) and C
     * (off) yields [A, B].
     */
    public final List<String> getSubscribedChannelIds() {
        LinkedList<String> linkedList = new LinkedList<String>();
        Iterator<NotificationItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            NotificationItem notificationItem = iterator.next();
            NotificationChannel notificationChannel = notificationItem.notificationChannel;
            if (notificationChannel != null) {
                if (notificationChannel.isSubscribed()) {
                    linkedList.add(notificationItem.notificationChannel.id);
                }
            } else {
                NotificationChannelChild notificationChannelChild = notificationItem.notificationChannelChild;
                if (notificationChannelChild != null) {
                    if (notificationChannelChild.isSubscribed()) {
                        linkedList.add(notificationItem.notificationChannelChild.id);
                    }
                    // the child group's own channels, one level further down
                    if (notificationChannelChild.children != null) {
                        // Grandchildren are listed even when their child is unsubscribed.
                        for (NotificationChannelGrandchild grandchild : notificationChannelChild.children) {
                            if (grandchild.isSubscribed()) {
                                linkedList.add(grandchild.id);
                            }
                        }
                    }
                }
            }
        }
        return linkedList;
    }
    /**
     * An id that no item has is looked up among the child groups' own channels; silently does
     * nothing for an unknown id or an item with neither channel nor child.
     */
    public final void setChannelSubscribed(String channelId, boolean subscribed) {
        NotificationItem item = this.findItemById(channelId);
        if (item == null) {
            // Every grandchild with that id is updated, not just the first.
            for (NotificationItem parent : this.items) {
                if (parent.notificationChannelChild != null && parent.notificationChannelChild.children != null) {
                    for (NotificationChannelGrandchild grandchild : parent.notificationChannelChild.children) {
                        if (grandchild.id.equals(channelId)) {
                            grandchild.setSubscribed(subscribed);
                        }
                    }
                }
            }
        } else {
            NotificationChannel channel = item.notificationChannel;
            // Same precedence as findItemById: a channel wins over a child on the same item.
            if (channel != null) {
                channel.setSubscribed(subscribed);
            } else {
                NotificationChannelChild child = item.notificationChannelChild;
                if (child != null) {
                    child.setSubscribed(subscribed);
                }
            }
        }
    }
    /**
     * Does nothing when no item matches push_activated, and leaves every item's enabled flag
     * unchanged.
     */
    public final void setPushActivatedSubscribed(boolean subscribed) {
        NotificationItem pushItem = this.findPushActivatedItem();
        if (pushItem != null) {
            NotificationChannel channel = pushItem.notificationChannel;
            if (channel != null) {
                channel.setSubscribed(subscribed);
            } else {
                NotificationChannelChild child = pushItem.notificationChannelChild;
                if (child != null) {
                    child.setSubscribed(subscribed);
                }
            }
        }
    }
    /**
     * Only sets ids to subscribed; channels absent from the list keep their current state, and
     * unknown ids are skipped.
     */
    public final void subscribeAll(List<String> subscribedIds) {
        Iterator<String> iterator = subscribedIds.iterator();
        while (iterator.hasNext()) {
            this.setChannelSubscribed(iterator.next(), true);
        }
    }
    /**
     * The push switch is found by its id, so it can be either a channel item or a child item.
     */
    public final NotificationItem findPushActivatedItem() {
        return this.findItemById("push_activated");
    }
}
