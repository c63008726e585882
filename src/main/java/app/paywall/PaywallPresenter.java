/*
 * Holds the paywall's state and closes the paywall. The fragment fills most public fields after
 * construction, release tears down what the fragment registered, and dismiss may notify the view
 * model of a cancel before closing the view.
 */
package app.paywall;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.articles.PropertyChangeHandler;
import app.base.BaseFragment;
import dialog.DialogHelper;
import app.main.viewmodel.MainViewModel;
import mvp.MvpPresenter;
import settings.RemoteSettings;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

public final class PaywallPresenter implements MvpPresenter<PaywallView> {
    public PaywallView    view;
    public Config         config;
    public DialogHelper   tracker;

    public String         articleId;
    public ConfigResortUseCase resortUseCase;
    public SubscribeComponent subscribeComponent;

    public PropertyChangeHandler propertyListener;
    public MainViewModel                  viewModel;
    public LifecycleOwner                 lifecycleOwner;
    /** Optional: told after a successful purchase, before the paywall closes. */
    public app.purchase.PurchaseCallback  purchaseCallback;

    /**
     * The activity argument is not stored; view, tracker, subscribeComponent and propertyListener
     * are set later by the fragment.
     */
    public PaywallPresenter(ConfigResortUseCase resortUseCase, MainViewModel viewModel, LifecycleOwner lifecycleOwner, FragmentActivity activity, String articleId) {
        this.resortUseCase = resortUseCase;
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.articleId = articleId;
    }

    @Override
    public final void release() {
        viewModel.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        tracker.dismiss();
        tracker = null;
        subscribeComponent.dispose();
    }

    public final void dismiss() {
        // The cancel event fires only when metering is on, the meter type is 2 and cancel
        // notification is enabled; all three values come from RemoteSettings.
        if (RemoteSettings.meterEnabled && RemoteSettings.meterType == 2) {
            if (RemoteSettings.notifyPaywallCancel) {
                viewModel.propertyChangeSupport.firePropertyChange("pcsPaywallCanceledAction", null, null);
            }
        }
        if (tracker != null) {
            tracker.dismiss();
        }
        if (view != null) ((BaseFragment) view).close();
    }
}
