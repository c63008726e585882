package base;

import androidx.lifecycle.Observer;

import app.base.BaseFragment;
import paywall.PaywallLoginPresenter;

/** Observer of the activity's login event; kind 6 (the only one callers build) closes the paywall login page once logged in. */
public final class LoginObserver implements Observer<Boolean> {
    public final PaywallLoginPresenter presenter;
    public final int kind;

    public LoginObserver(PaywallLoginPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean loggedIn) {
        if (Boolean.TRUE.equals(loggedIn) && presenter.view != null) {
            ((BaseFragment) presenter.view).close();
        }
    }
}
