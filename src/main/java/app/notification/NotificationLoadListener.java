/*
 * Routes the outcome of a push-subscription request back to the notification page. run() starts a
 * config load with SubscriptionTask mode 0, the same task the save button queues. onSuccess hides
 * the progress indicator and closes the page, while onError hides it and keeps the page open with
 * a toast.
 */
package app.notification;

import app.base.BaseFragment;
import app.c1login.PushSubscriptionApi;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import functions.ActionConsumer;

import java.util.List;

public final class NotificationLoadListener implements ActionConsumer, PushSubscriptionApi.SuccessCallback, PushSubscriptionApi.ErrorCallback {
    public final NotificationPresenter presenter;

    public NotificationLoadListener(NotificationPresenter notificationPresenter) {
        this.presenter = notificationPresenter;
    }

    @Override
    public final void run() {
        NotificationPresenter notificationPresenter = this.presenter;
        ((BaseFragment) notificationPresenter.view).loadConfig(new SubscriptionTask(notificationPresenter, 0));
    }

    @Override
    public final void onSuccess(List list) {
        NotificationPresenter notificationPresenter = this.presenter;
        ((NotificationFragment) notificationPresenter.view).hideProgress();
        // closePage also dismisses the presenter's dialog before it closes the fragment.
        notificationPresenter.closePage();
    }

    @Override
    public final void onError(Exception exception) {
        NotificationPresenter notificationPresenter = this.presenter;
        ((NotificationFragment) notificationPresenter.view).hideProgress();
        NotificationView notificationView = notificationPresenter.view;
        // Throwable.toString() gives the class name followed by the message, so the toast shows
        // both and not just the message.
        String message = exception.toString();
        ((BaseFragment) notificationView).showLongToast(message);
    }
}
