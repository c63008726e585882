/*
 * Reacts to each login state by updating the paywall login page through its presenter. It reads
 * the page from presenter.view and stops when the page is detached or the state is null. Otherwise
 * it sets the progress layout, then handles an error by its exception type or closes the page on
 * data. The error branches use presenter state: the activity view model's drawer event, the stored
 * temporary user id and the config loaded through the presenter's subscription.
 */
package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.auth.usecase.LoginState;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.base.BaseFragment;
import app.dispatch.MultiCallback;
import app.dispatch2.CallbackAdapter;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;

/**
 * Observer of the login state; kind 4 (the only one callers build) drives the paywall login page:
 * progress while loading, on failure the config's text for it (a not-activated account its not-activated text, any
 * other refusal through the service's status: 403 the credentials text, others the not-activated text; a device-limit
 * refusal shows no text and opens the session list instead), and closing once the login answered.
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
        // presenter.view must be a PaywallLoginFragment that also extends BaseFragment, or the
        // casts throw.
        PaywallLoginFragment fragment = (PaywallLoginFragment) presenter.view;
        if (fragment == null || state == null) {
            return;
        }
        // Progress is set before the branches, so a finished state hides it whether it failed or
        // succeeded.
        fragment.progressLayout.setVisibility(state.isLoading ? View.VISIBLE : View.GONE);
        // Errors are checked before data, so a state carrying both never closes the page.
        if (state.error != null) {
            // C1 refused the session for the device limit: the main screen opens the user's session list
            if (state.exception instanceof C1SessionManager.DeviceLimitException) {
                presenter.activityViewModel.drawerEvent.setValue(AppHelper.getTempC1UserId(presenter.sharedPreferences));
            } else if (state.exception instanceof C1SessionManager.NotActivatedException) {
                presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(), new CallbackAdapter(presenter, 1));
            } else {
                // any other refusal: the service's status (the login stage's code without one) picks the config's text
                int code = state.exception instanceof WebServiceException ? ((WebServiceException) state.exception).status : state.code;
                // Like the not-activated branch, this waits for the asynchronously loaded config;
                // the callback receives the presenter and the chosen code.
                presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(), new MultiCallback(presenter, code, 27));
            }
        } else if (state.data != null) {
            ((BaseFragment) fragment).close();
        }
    }
}
