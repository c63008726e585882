/*
 * Handles results from the push SDK for notification settings, with behavior chosen by
 * callbackType. Type 0 treats target as a NotificationPresenter. On failure it reports and logs
 * the error and shows the message as a toast. Whenever data is present, it reads the channel tag
 * list, falls back to the stored list when that is empty, and then updates the subscription data
 * and the view. Any other type casts target to a Callback and forwards the result unchanged.
 */
package app.notification;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import crash.CrashReporter;

import logging.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class TagsCallback implements Callback {
  public final Object target;

  public final int callbackType;

  public TagsCallback(Object target, int callbackType) {
    this.callbackType = callbackType;
    this.target = target;
  }

  @Override
  public final void process(Result result) {
    switch (callbackType) {
      case 0: {
        final NotificationPresenter notificationPresenter = (NotificationPresenter) target;
        // A null target fails here with a NullPointerException; a target of another type has
        // already failed at the cast above.
        Objects.requireNonNull(notificationPresenter);
        if (!result.isSuccess()) {
          // Crash reporting is wrapped so that a failure while reporting is only logged and does
          // not stop the toast below.
          try {
            CrashReporter crashReporter = CrashReporter.getInstance();
            crashReporter.log(((GetTagsException) result.getException()).getMessage());
            crashReporter.recordException(new Throwable("Pushwoosh.getInstance().getTags 3"));
          } catch (Exception e) {
            Logger.error(e);
          }
          Logger.error(result.getException());
          String message = ((GetTagsException) result.getException()).getMessage();
          ((BaseFragment) notificationPresenter.view).showLongToast(message);
        }

        // Checked independently of success, so a failed result that still carries data goes on to
        // update the list.
        if (result.getData() != null) {
          List<String> tags;
          // A missing list under the presenter's channel key becomes an empty list, which leads
          // into the fallback below.
          if (((TagsBundle) result.getData()).getList(notificationPresenter.pushWooshChannels) != null) {
            tags = ((TagsBundle) result.getData()).getList(notificationPresenter.pushWooshChannels);
          } else {
            tags = new LinkedList<>();
          }

          // With no tags from the server, the locally stored subscription list is used and pushed
          // back to the client with no callbacks. For example, an empty server list together with
          // stored ["a","b"] results in subscribing "a" and "b".
          if (tags == null || tags.isEmpty()) {
            //fallback: use old savings
            tags = notificationPresenter.sharedPreferences.getListStringSynchronously("subscribed_pushchannels_key");
            notificationPresenter.pushClient.updateSubscriptions(tags, null, null);
          }

          // Subscribes, syncs and only then renders, so the view receives the updated subscription
          // data.
          notificationPresenter.subscriptionData.subscribeAll(tags);
          notificationPresenter.subscriptionData.syncPushItems();
          ((NotificationFragment) notificationPresenter.view).showNotifications(notificationPresenter.subscriptionData);
        }

        break;
      }
      default: {
        // Forwarding requires target to be a Callback; any other object throws a
        // ClassCastException here.
        Callback callback = (Callback) target;
        callback.process(result);
        break;
      }
    }
  }
}
