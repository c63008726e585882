/*
 * Presenter for the paywall login screen that drives login and teardown using the sources and view
 * models the fragment hands it. login hides the error, reads the email and password fields, and
 * passes them with the config stream to the AuthViewModel's subscription through a
 * DispatchingCallback2. release removes the observers the fragment registered, disposes the config
 * subscription, and reports through MainViewModel whether the user is logged in. The view,
 * subscription and loginObserver fields are set by the fragment after construction and must be
 * present before release.
 */
package paywall;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.dispatch.DispatchingCallback2;

import base.LoginObserver;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import logging.Logger;

import app.main.viewmodel.MainViewModel;

import mvp.MvpPresenter;

public final class PaywallLoginPresenter implements MvpPresenter<PaywallLoginView> {
    public ConfigResortUseCase configResortUseCase;
    public final SharedPreferencesModule sharedPreferences;
    public final MainViewModel activityViewModel;
    public LoginObserver loginObserver;
    /**
     * Set by PaywallConfigConsumer branch 0 and read by the fragment's forgot-password and
     * register handlers.
     */
    public Paywall paywall;
    public final LifecycleOwner lifecycleOwner;
    public final AuthViewModel authViewModel;
    public SubscribeComponent subscription;
    public PaywallLoginView view;

    public PaywallLoginPresenter(final ConfigResortUseCase configRessortUseCase,
                                 final SharedPreferencesModule sharedPreferences,
                                 final MainViewModel activityViewModel, final LifecycleOwner lifecycleOwner, final AuthViewModel authViewModel
    ) {
        this.configResortUseCase = configRessortUseCase;
        this.sharedPreferences = sharedPreferences;
        this.activityViewModel = activityViewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.authViewModel = authViewModel;
    }

    @Override
    public final void release() {
        // Only the single login observer is removed from the shared activity event. The auth state
        // drops every observer tied to the view lifecycle owner.
        this.activityViewModel.stringEvent12.removeObserver(this.loginObserver);
        this.authViewModel.state.removeObservers(this.lifecycleOwner);
        this.subscription.dispose();
        PaywallLoginView loginView = this.view;
        // The login state is read synchronously from shared preferences under this key.
        boolean isLoggedIn = this.sharedPreferences.getBooleanSynchronously("is_user_logged_in_key");
        FragmentActivity activity = ((PaywallLoginFragment) loginView).getActivity();
        // getActivity is null once the fragment is detached, and then no close event is fired.
        if (activity != null) {
            MainViewModel mainViewModel = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
            Boolean loggedIn = isLoggedIn;
            // The old value is null, so PropertyChangeSupport fires for both true and false.
            mainViewModel.propertyChangeSupport.firePropertyChange("pcsLoginPageClosedAction", null, loggedIn);
        }
    }

    public final void login() {
        ((PaywallLoginFragment) view).errorText.setVisibility(View.GONE);

        AuthViewModel authViewModel = this.authViewModel;

        // Both fields are read as they stand; no length or format check is applied here.
        String email = ((PaywallLoginFragment) this.view).emailInput.getText().toString();
        String password = ((PaywallLoginFragment) this.view).passwordInput.getText().toString();
        authViewModel.subscribeComponent.subscribeT(
                authViewModel.configResortUseCase.getConfig(),
                (new DispatchingCallback2(authViewModel, email, password, 8))
        );

    }

    /**
     * Logs at error level with the type in the message, so "auth" gives "showMessage( auth )". A
     * failure while logging goes to Logger.logException instead of being thrown.
     */
    public final void showMessage2(String errorType) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("showMessage( ");
            sb.append(errorType);
            sb.append(" )");
            Object[] objArr = new Object[0];
            Logger.instance.error(sb.toString(), objArr);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
