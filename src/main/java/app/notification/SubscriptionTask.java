/*
 * Runs one of two notification actions, chosen by kind, and also serves as the error callback for
 * a push subscription update. Kind 0 shows progress and sends the currently subscribed channel ids
 * to the push client. Any other kind closes the page. onError hides progress and shows the
 * exception text as a long toast.
 */
package app.notification;

import app.base.BaseFragment;
import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import functions.ActionConsumer;

import java.util.List;

public final class SubscriptionTask implements ActionConsumer, PushSubscriptionApi.ErrorCallback {
  public final NotificationPresenter owner;

  public final int kind;

  public SubscriptionTask(final NotificationPresenter owner, final int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onError(final Exception exception) {
    NotificationPresenter presenter = this.owner;
    ((NotificationFragment) presenter.view).hideProgress();
    ((BaseFragment) presenter.view).showLongToast(exception.toString());
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        NotificationPresenter presenter = this.owner;
        ((NotificationFragment) presenter.view).showProgress();
        List<String> ids = presenter.subscriptionData.getSubscribedChannelIds();
        // The error callback is a new task of kind 2; the client reports failures through its
        // onError, while its run would close the page.
        presenter.pushClient.updateSubscriptions(ids, new NotificationLoadListener(presenter), new SubscriptionTask(presenter, 2));
        return;
      // Any kind other than 0, including 2, closes the page.
      default:
        owner.closePage();
        return;
    }
  }
}
