package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.auth.usecase.LoginState;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.base.BaseFragment;
import paywall.PaywallConfigConsumer;
import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;

/**
 * Observer of the login state; kind 4 (the only one callers build) drives the paywall login page:
 * progress while loading, the config's credentials text on failure (a device-limit refusal shows its error and opens
 * the session list instead), and closing once the login answered.
 */
public final class AuthStateObserver implements Observer<LoginState> {
    public final PaywallLoginPresenter presenter;
    public final int kind;

    public AuthStateObserver(PaywallLoginPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onChanged(LoginState state) {
        PaywallLoginFragment fragment = (PaywallLoginFragment) presenter.view;
        if (fragment == null || state == null) {
            return;
        }
        fragment.progressLayout.setVisibility(state.isLoading ? View.VISIBLE : View.GONE);
        if (state.error != null) {
            // C1 refused the session for the device limit: the main screen opens the user's session list
            if (state.exception instanceof C1SessionManager.DeviceLimitException) {
                fragment.showError(state.error);
                presenter.activityViewModel.drawerEvent.setValue(AppHelper.getTempC1UserId(presenter.sharedPreferences));
            } else {
                // any other refusal shows the config's credentials text (the consumer's branch other than 0)
                presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(), new PaywallConfigConsumer(presenter, 1));
            }
        } else if (state.data != null) {
            ((BaseFragment) fragment).close();
        }
    }
}
