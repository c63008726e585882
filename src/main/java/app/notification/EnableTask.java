/*
 * Toggles push for a NotificationPresenter. run shows progress and registers with the push client.
 * It passes a fresh EnableTask with the same presenter and flag as the success callback, and a
 * NotificationLoadListener as the second callback. onSuccess hides progress, records a one-time
 * flag, subscribes every returned channel and applies the enabled flag.
 */
package app.notification;

import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import functions.ActionConsumer;

import java.util.List;

public final class EnableTask implements ActionConsumer, PushSubscriptionApi.SuccessCallback {
  public final NotificationPresenter owner;

  public final boolean enabled;

  public EnableTask(final NotificationPresenter owner, final boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  @Override
  public final void onSuccess(final List successList) {
    NotificationPresenter presenter = owner;
    boolean enabled = this.enabled;
    ((NotificationFragment) presenter.view).hideProgress();
    // A one-time marker that push has been activated once; it is set only on success.
    presenter.sharedPreferences.setOneHitFeatureSynchronously("push_was_already_activated_key", true);
    presenter.subscriptionData.subscribeAll(successList);
    // The enabled state is applied only after the channel list has been stored.
    presenter.setPushEnabled(enabled);
  }

  @Override
  public final void run() {
    NotificationPresenter presenter = owner;
    boolean enabled = this.enabled;
    ((NotificationFragment) presenter.view).showProgress();
    // The callback is a new task, not this one, but it carries the same owner and enabled values,
    // so onSuccess applies the flag that run was given.
    presenter.pushClient.register(new EnableTask(presenter, enabled), new NotificationLoadListener(presenter));
  }
}
