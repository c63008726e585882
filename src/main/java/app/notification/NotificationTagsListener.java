/*
 * Handles two callbacks for the notification presenter: the dialog's permission check and the
 * arrival of the channel model. The arriving model is stored on the presenter first. The list is
 * then filled either from Pushwoosh tags or, when a channel was requested and the preference check
 * passes, locally by marking channels subscribed and leaving only the push_activated row enabled.
 */
package app.notification;

import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.pushwoosh.Pushwoosh;

import app.base.BaseFragment;

import dialog.DialogHelper;

import functions.ResultConsumer;

import notifications.NotificationChannelGroup;

import java.util.Iterator;

public final class NotificationTagsListener implements DialogHelper.Callback, ResultConsumer {
    public final NotificationPresenter presenter;

    public NotificationTagsListener(NotificationPresenter notificationPresenter) {
        this.presenter = notificationPresenter;
    }

    @Override
    public final void checkPushPermission() {
        NotificationPresenter notificationPresenter = this.presenter;
        // When needsPermission is set, the fragment shows a save-changes confirmation with a
        // NotificationLoadListener and a SubscriptionTask in mode 1 as its two outcomes. Otherwise
        // the page closes.
        if (notificationPresenter.needsPermission) {
            ((BaseFragment) notificationPresenter.view).confirmSaveChanges(new NotificationLoadListener(notificationPresenter), new SubscriptionTask(notificationPresenter, 1));
        } else {
            notificationPresenter.closePage();
        }
    }

    @Override
    public final void accept(Object obj) {
        Object obj2 = obj;
        NotificationPresenter notificationPresenter = this.presenter;
        notificationPresenter.subscriptionData = (NotificationChannelGroup) obj2;
        // If no channel was requested or the preference check is false, the model goes through
        // TagsCallback, which receives Pushwoosh's current tags through a callback.
        if (notificationPresenter.channelId == null || !notificationPresenter.sharedPreferences.isOneHitFeatureSynchronously("push_was_already_activated_key")) {
            Pushwoosh.getInstance().getTags(new TagsCallback(notificationPresenter, 0));
            return;
        }
        // Push was already activated: subscribe the default channels and the requested one locally
        NotificationChannelGroup notificationChannelGroup = notificationPresenter.subscriptionData;
        String str = notificationPresenter.channelId;
        for (NotificationItem notificationItem : notificationChannelGroup.items) {
            NotificationChannel notificationChannel = notificationItem.notificationChannel;
            if (notificationChannel != null) {
                // With channelId "sport", the channel whose id is "sport" and every default
                // channel become subscribed, and the others keep their state. A row that has a
                // channel skips the child check.
                if (notificationChannel.isDefault || notificationChannel.id.equals(str)) {
                    notificationChannel.setSubscribed(true);
                }
                continue;
            }
            NotificationChannelChild notificationChannelChild = notificationItem.notificationChannelChild;
            if (notificationChannelChild != null
                    && (notificationChannelChild.isDefault || notificationChannelChild.id.equals(str))) {
                notificationChannelChild.setSubscribed(true);
            }
        }
        // Every row is disabled, then only the push_activated row is re-enabled and marked
        // unsubscribed. findPushActivatedItem must find that row, or the next lines cannot run.
        notificationChannelGroup = notificationPresenter.subscriptionData;
        Iterator<NotificationItem> it = notificationChannelGroup.items.iterator();
        while (it.hasNext()) {
            it.next().isEnabled = false;
        }
        notificationChannelGroup.findPushActivatedItem().isEnabled = true;
        notificationPresenter.subscriptionData.setPushActivatedSubscribed(false);
        NotificationView notificationView = notificationPresenter.view;
        notificationChannelGroup = notificationPresenter.subscriptionData;
        ((NotificationFragment) notificationView).showNotifications(notificationChannelGroup);
    }
}
