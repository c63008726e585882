/*
 * Paywall screen with close, login, register and purchase buttons. onCreateView reads articleId
 * and the close-on-login flag from the arguments newInstance built, creates a PaywallPresenter
 * tied to the activity's MainViewModel, then wires it up. It also posts a subscription check and
 * subscribes to the config. Buttons get this fragment as listener only between onResume and
 * onPause. onClick routes each click by view id to the presenter or the app event bus.
 * onDestroyView releases the presenter.
 */
package app.paywall2;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import de.svz.R;

import app.articles.ActionDispatcher;
import app.audioplayer.PropertyChangeDispatcher;
import app.base.BaseFragment;
import app.dispatch2.CallbackAdapter;
import app.main.viewmodel.MainViewModel;
import dialog.DialogHelper;
import settings.RemoteSettings;
import events.ClickEvent;
import util.BundleUtils;

public class PaywallFragment extends BaseFragment implements PaywallView, View.OnClickListener {

    /**
     * Created anew in each onCreateView and released in onDestroyView; every click path reaches
     * the view, config and router through it.
     */
    public app.paywall2.PaywallPresenter presenter;

    /**
     * Set by the register path in login mode 2; the receiver unregisters whatever this field holds
     * after running its callback.
     */
    public ArticleClosedReceiver closedReceiver;

    public String articleId;
    public boolean closeOnLogin;

    public View closeButton;

    public TextView titleView;

    public TextView textView;

    public TextView loginButton, registerButton, purchaseButton;

    /**
     * Arguments go in a Bundle under the same keys onCreateView reads back.
     */
    public static PaywallFragment newInstance(String articleId, boolean closeFragmentOnLogin) {
        PaywallFragment fragment = new PaywallFragment();
        Bundle b = new Bundle();
        b.putString("articleId", articleId);
        b.putBoolean("arg_close_fragment_on_login", closeFragmentOnLogin);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public final void onClick(View view) {
        PaywallPresenter presenter = this.presenter;
        ClickEvent event = new ClickEvent(view.getId(), view.getTag());
        int id = event.id;
        if (id == R.id.button_close) {
            presenter.onCloseClicked();
        } else if (id == R.id.button_login) {
            ((BaseFragment) presenter.view).trackEvent2("paywall_anmelden", "paywall", "anmelden", "klick", "paywall");
            // After its analytics event, login only logs the click and calls the view's
            // showAdFragment.
            presenter.trackClick("anmelden");
            ((BaseFragment) presenter.view).showAdFragment();
        } else if (id == R.id.button_register) {
            PaywallView paywallView = presenter.view;
            // The presenter's simple class name is sent as the screen class of the registration
            // screen view.
            String simpleName = PaywallPresenter.class.getSimpleName();
            ((BaseFragment) paywallView).trackScreenView("newsapp/paywall/anmelden/registrierung", simpleName);
            ((BaseFragment) presenter.view).trackEvent2("paywall_registrieren", "paywall", "registrieren", "klick", "paywall");
            presenter.trackClick("registrieren");
            // Only in login mode 2 is a close receiver registered; otherwise the page opens with
            // no close notification.
            if (RemoteSettings.loginMode == 2) {
                // Get notified when the registration page is closed again
                ActionDispatcher onClosed = new ActionDispatcher(presenter, 5);
                PaywallFragment fragment = (PaywallFragment) presenter.view;
                // Stored on the fragment before registering, because the receiver finds itself
                // through this field to unregister.
                ArticleClosedReceiver receiver = fragment.closedReceiver = new ArticleClosedReceiver(fragment, onClosed);
                App.instance.registerLocalReceiver(receiver, new IntentFilter("URLActivity_is_closed"));
            }
            PaywallView hostView = presenter.view;
            String registerUrl = presenter.config.paywall.get(0).registerUrl;
            Fragment hostFragment = (PaywallFragment) hostView;
            // The URL and fixed title go to openUrlFragment on the activity-scoped MainViewModel,
            // the same instance the presenter holds.
            Bundle bundle = new Bundle();
            bundle.putString("arg_url", registerUrl);
            bundle.putString("arg_title", "Registrierung");
            ((MainViewModel) new androidx.lifecycle.ViewModelProvider(hostFragment.getActivity()).get(MainViewModel.class)).openUrlFragment(bundle);
        } else if (id == R.id.button_purchase) {
            ((BaseFragment) presenter.view).trackEvent2("paywall_abo_kaufen", "paywall_abo", "kaufen", "klick", "paywall");
            // Subscribers only see a message; others post a PurchaseInappSubscription event with
            // the configured SKU and the host activity.
            if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
                ((BaseFragment) presenter.view).postMessage("Abonnement ist bereits aktiv.");
            } else {
                Fragment hostFragment = (PaywallFragment) presenter.view;
                App.instance.getApplicationComponent().getDataModule().getAppEventBus()
                        .postEvent(new AppEvent.PurchaseInappSubscription(RemoteSettings.subscriptionSku, hostFragment.getActivity()));
            }
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resetFontScale(getActivity());

        View v = inflater.inflate(R.layout.fragment_paywall_screen1, container, false);
        closeButton = v.findViewById(R.id.button_close);
        titleView = (TextView) v.findViewById(R.id.title);

        textView = (TextView) v.findViewById(R.id.text);
        // Reset so a missing Bundle yields false; articleId has no reset and keeps its earlier
        // value.
        closeOnLogin = false;
        Bundle args = getArguments();
        if (args != null) {
            articleId = args.getString("articleId");
            closeOnLogin = args.getBoolean("arg_close_fragment_on_login", false);
        }

        loginButton = (TextView) v.findViewById(R.id.button_login);
        registerButton = (TextView) v.findViewById(R.id.button_register);
        purchaseButton = (TextView) v.findViewById(R.id.button_purchase);

        FragmentActivity activity;
        presenter = new app.paywall2.PaywallPresenter(
                App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                activity = requireActivity(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class), articleId, closeOnLogin);

        // release calls router and subscription without null checks, so these assignments must
        // precede it.
        presenter.view = this;
        presenter.router = new DialogHelper(activity, new SwitchingCallback(presenter, 12));
        presenter.subscription = new SubscribeComponent();
        // The "shown" event is only logged once per presenter
        if (!presenter.shownTracked) {
            presenter.shownTracked = true;
            // An empty label turns logging off, the same rule trackClick uses.
            if (!presenter.eventLabel.isEmpty()) {
                logEvent("paywall_shown", BundleUtils.createBundle(
                        "event_category", "paywall",
                        "event_action", "shown",
                        "event_label", presenter.eventLabel));
            }
        }
        // Kept on the presenter so release removes this same listener instance.
        presenter.viewModel.propertyChangeSupport.addPropertyChangeListener(
                presenter.propertyListener = new PropertyChangeDispatcher(presenter, 4));
        try {
            App.instance.getApplicationComponent().getDataModule().getAppEventBus()
                    .postEvent(new AppEvent.CheckInappSubscription(RemoteSettings.subscriptionSku));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The config result goes to a CallbackAdapter bound to the presenter; release disposes
        // this subscription.
        presenter.subscription.subscribeT(presenter.configUseCase.getConfig(), new CallbackAdapter(presenter, 11));

        return v;
    }

    @Override
    public final void onDestroyView() {
        // Released before super so the listener, dialog and subscription go with the view.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Cleared here and set again in onResume, so clicks only reach the presenter while
        // resumed.
        closeButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        purchaseButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
    }
}
