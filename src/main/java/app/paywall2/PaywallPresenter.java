/*
 * Holds the paywall's state and actions for the fragment. The fragment builds it with the config
 * use case, preferences, shared MainViewModel, article id as event label and close-on-login flag.
 * It then assigns view, router and subscription directly. onCloseClicked may fire a cancel
 * property change before closeScreen dismisses the dialog and closes the fragment. trackClick logs
 * analytics through the view, and release undoes the fragment's wiring.
 */
package app.paywall2;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.MvpPresenter;

import app.audioplayer.PropertyChangeDispatcher;
import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;
import dialog.DialogHelper;
import settings.RemoteSettings;
import util.BundleUtils;

public final class PaywallPresenter implements MvpPresenter<PaywallView> {

    public ConfigResortUseCase configUseCase;

    public SubscribeComponent subscription;

    public DialogHelper router;

    public Config config;

    public final SharedPreferencesModule preferences;

    /**
     * Holds the article id; an empty value turns off both shown and click logging.
     */
    public String eventLabel;

    public MainViewModel viewModel;

    public PropertyChangeDispatcher propertyListener;

    public boolean shownTracked;

    public boolean closeOnLogin;

    public PaywallView view;

    public PaywallPresenter(
            ConfigResortUseCase configResortUseCase,
            SharedPreferencesModule preferencesModule,
            FragmentActivity context,
            MainViewModel viewModel,
            String articleId,
            boolean closeOnLogin) {

        configUseCase = configResortUseCase;
        preferences = preferencesModule;
        this.viewModel = viewModel;
        eventLabel = articleId;
        shownTracked = false;
        this.closeOnLogin = closeOnLogin;
    }

    @Override
    public final void release() {
        viewModel.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        // Cleared after dismissing so a later closeScreen skips the dialog.
        router.dismiss();
        router = null;
        subscription.dispose();
    }

    public final void onCloseClicked() {
        // Logged-out users cancelling the paywall are reported to the view model
        if (!preferences.getBooleanSynchronously("is_user_logged_in_key", Boolean.FALSE)) {
            // The cancel event needs pcs enabled, login mode 2 and pcsPaywallCancelEnabled all
            // true; the screen closes either way.
            if ((RemoteSettings.pcsEnabled && RemoteSettings.loginMode == 2)) {
                if (RemoteSettings.pcsPaywallCancelEnabled) {
                    viewModel.propertyChangeSupport.firePropertyChange("pcsPaywallCanceledAction", null, null);
                }
            }
        }

        closeScreen();
    }

    public final void closeScreen() {
        if (router != null) {
            router.dismiss();
        }

        if (view != null) {
            ((BaseFragment) view).close();
        }
    }

    public final void trackClick(String category) {
        if (!eventLabel.isEmpty()) {
            PaywallView view = this.view;
            ((BaseFragment) view).logEvent("paywall_click", BundleUtils.createBundle(
                    "event_category", "paywall",
                    "event_action", category,
                    "event_label", eventLabel));
        }
    }
}
