/*
 * Observer that answers each string event by asking the paywall login presenter to log in again;
 * the emitted string is not passed on, since login takes no arguments.
 */
package base;

import androidx.lifecycle.Observer;

import paywall.PaywallLoginPresenter;

/** Observer of the activity's stringEvent12 (the session list's Save); kind 6 (the only one callers build) sends the paywall login page's login again. */
public final class LoginObserver implements Observer<String> {
    public final PaywallLoginPresenter presenter;
    public final int kind;

    public LoginObserver(PaywallLoginPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onChanged(String value) {
        presenter.login();
    }
}
