/*
 * Handles a loaded Config for the paywall login presenter, with the branch field choosing between
 * two actions. Branch 0 stores the first paywall on the presenter and applies its login-screen
 * texts and button visibilities to the fragment. Any other branch shows the incorrect-credentials
 * text from the same screen entry. Both branches read element 0 of the paywall, screenLogin and
 * android lists, so each list must be non-empty.
 */
package paywall;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;

import functions.ResultConsumer;

public final class PaywallConfigConsumer implements ResultConsumer {
    public final int branch;
    public final PaywallLoginPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0: {
                PaywallLoginPresenter paywallLoginPresenter = this.presenter;
                Config config = (Config) obj;
                // This assignment is the only place shown that sets presenter.paywall, which the
                // fragment's click handlers read for the password and register URLs.
                PaywallScreenOS paywallScreenOS = (paywallLoginPresenter.paywall = config.paywall.get(0)).screenLogin.get(0).android.get(0);
                PaywallLoginFragment fragment = (PaywallLoginFragment) paywallLoginPresenter.view;
                fragment.loginButton.setVisibility(fragment.toVisibility(paywallScreenOS.btn1Active));
                fragment.subtitle.setVisibility(fragment.toVisibility(paywallScreenOS.h2Active));
                fragment.registerButton.setVisibility(fragment.toVisibility(paywallScreenOS.btn2Active));
                fragment.headline.setText(paywallScreenOS.h1);
                fragment.loginButton.setText(paywallScreenOS.btn1);
                fragment.forgotPassButton.setText(paywallScreenOS.lnk1);
                fragment.subtitle.setText(paywallScreenOS.h2);
                fragment.registerButton.setText(paywallScreenOS.btn2);
                return;
            }
            // Every branch value other than 0 lands here, and this path does not update
            // presenter.paywall.
            default: {
                PaywallLoginPresenter paywallLoginPresenter = this.presenter;
                Config config = (Config) obj;
                PaywallScreenOS paywallScreenOS = config.paywall.get(0).screenLogin.get(0).android.get(0);
                ((PaywallLoginFragment) paywallLoginPresenter.view).showError(
                        paywallScreenOS.loginErrorCredentialsIncorrect);
                return;
            }
        }
    }

    /**
     * The branch is fixed at construction, so one instance always takes the same path.
     */
    public PaywallConfigConsumer(final PaywallLoginPresenter paywallLoginPresenter, int i) {
        this.branch = i;
        this.presenter = paywallLoginPresenter;
    }
}
