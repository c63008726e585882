/*
 * Shows a subscription paywall for an article and routes its three buttons. onCreateView builds a
 * PaywallPresenter and wires its collaborators. It registers a property listener on the
 * activity-scoped MainViewModel, asks the app event bus to check the in-app subscription, and
 * starts loading config into the presenter. Click listeners are attached only between onResume and
 * onPause, and onDestroyView releases what onCreateView set up. onClick closes through the
 * presenter, starts a purchase over the event bus unless the user already subscribes, or opens the
 * privacy link from the loaded config through MainViewModel.
 */
package app.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.articles.PropertyChangeHandler;
import app.base.BaseFragment;
import dialog.DialogHelper;
import events.ClickEvent;
import app.c1login.AppHelper;
import app.main.viewmodel.MainViewModel;
import settings.RemoteSettings;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.svz.R;

public class PaywallFragment extends BaseFragment implements PaywallView, View.OnClickListener {
    public PaywallPresenter presenter;
    /**
     * These view references are bound in onCreateView and are null before it, so onResume depends
     * on that method having run.
     */
    public View               closeButton;
    public TextView           titleView;
    public TextView           purchaseButton;
    public TextView           textView;
    public TextView           privacyButton;

    public String articleId;

    public PaywallFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments bundle under "articleId", so it survives fragment
     * re-creation; onCreateView reads it back.
     */
    public static Fragment newInstance(final String articleId) {
        Fragment fragment = new PaywallFragment();
        Bundle   args     = new Bundle();
        args.putString("articleId", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall_monthpass, container, false);

        closeButton = view.findViewById(R.id.button_close);
        titleView = view.findViewById(R.id.title);
        purchaseButton = view.findViewById(R.id.button_purchase);
        textView = view.findViewById(R.id.text);
        privacyButton = view.findViewById(R.id.button_privacy);

        final Bundle args = getArguments();
        if (args != null) {
            articleId = args.getString("articleId");
        }

        ConfigResortUseCase resortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        App.instance.getApplicationComponent().getSharedPreferencesModule();

        // The view model is scoped to the activity, so other fragments of that activity see the
        // same instance; the presenter also gets the view's lifecycle owner, not the fragment's.
        final MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        final FragmentActivity activity = requireActivity();
        final PaywallPresenter paywallPresenter = new PaywallPresenter(resortUseCase, mainViewModel, getViewLifecycleOwner(), activity, articleId);
        presenter = paywallPresenter;
        // The presenter calls back into this fragment through view, and onClick casts it to
        // BaseFragment and PaywallFragment, so it must be this instance.
        paywallPresenter.view = this;
        paywallPresenter.tracker = new DialogHelper(activity, life -> { });
        paywallPresenter.subscribeComponent = new SubscribeComponent();

        trackScreenView("newsapp/paywall/abonnement", "paywall_abo");
        // The shown event is logged only for a non-empty article id, with the id as the event
        // label.
        if(!paywallPresenter.articleId.isEmpty()) {
            Bundle params = AppHelper.createBundle(
                    "event_category", "paywall",
                    "event_action", "shown",
                    "event_label", paywallPresenter.articleId
                    );
            logEvent("paywall_shown", params);
        }

        // The handler is kept on the presenter so release can remove the same instance from the
        // activity-scoped view model; without that, it would keep receiving changes after this
        // view is gone.
        paywallPresenter.viewModel.propertyChangeSupport.addPropertyChangeListener(
                paywallPresenter.propertyListener = new PropertyChangeHandler(paywallPresenter, 2));

        AppEventBus appEventBus = App.instance.getApplicationComponent()
                .getDataModule()
                .getAppEventBus();
        // Asks whatever listens on the app event bus to check the subscription id configured in
        // RemoteSettings; the result is not read here.
        appEventBus.postEvent(new AppEvent.CheckInappSubscription(RemoteSettings.inappSubscriptionId));

        // Config arrives asynchronously; the privacy click reads presenter.config, which stays
        // null until this callback runs.
        paywallPresenter.subscribeComponent.subscribeT(paywallPresenter.resortUseCase.getConfig(), model -> {
            paywallPresenter.config = model;
        });

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Listeners are attached only while the fragment is resumed and are removed in onPause, so
        // taps during a pause or a transition do nothing.
        closeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        closeButton.setOnClickListener(null);
        purchaseButton.setOnClickListener(null);
        privacyButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Release undoes onCreateView: it removes the property listener, dismisses the dialog
        // helper and disposes the config subscription, all before the view is destroyed.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        PaywallPresenter presenter = this.presenter;
        ClickEvent event = new ClickEvent(v.getId(), v.getTag());
        int id = event.viewId;

        if (id == R.id.button_close) {
            presenter.dismiss();
        }
        else if (id == R.id.button_purchase) {
            ((BaseFragment) presenter.view).trackEvent2(
                    "paywall_abo_kaufen",
                    "paywall_abo",
                    "kaufen",
                    "klick",
                    "paywall"
            );
            if(!presenter.articleId.isEmpty()) {
                Bundle params = AppHelper.createBundle(
                        "event_category", "paywall",
                        "event_action", "Kauf",
                        "event_label", presenter.articleId
                );
                ((BaseFragment) presenter.view).logEvent("paywall_click", params);
            }

            // A purchase flow starts only for users the billing helper does not report as
            // subscribers; subscribers get a message instead.
            boolean isSubscribed = App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber();

            if (isSubscribed) {
                ((BaseFragment) presenter.view).postMessage("Abonnement ist bereits aktiv.");
            }
            else {
                PaywallFragment fragment = (PaywallFragment) presenter.view;
                String siteIdentifier = RemoteSettings.inappSubscriptionId;
                // The purchase is handled by a listener on the event bus, which receives the
                // subscription id and the hosting activity.
                App.instance
                    .getApplicationComponent()
                    .getDataModule()
                    .getAppEventBus()
                    .postEvent(new AppEvent.PurchaseInappSubscription(siteIdentifier, fragment.getActivity()));
            }
        }
        else if (id == R.id.button_privacy) {
            // Nothing happens when no privacy link is found in the loaded config.
            ConfigMenuMetaLink privacyLink = AppHelper.findPrivacyLink(presenter.config);
            if (privacyLink != null) {
                ((BaseFragment) presenter.view).trackScreenView(privacyLink.trackingName, null);
                PaywallFragment fragment = (PaywallFragment) presenter.view;
                Bundle args = new Bundle();
                args.putString("arg_url", privacyLink.url);
                args.putString("arg_title", privacyLink.title);
                // The URL screen is opened through the activity-scoped MainViewModel, with the
                // link's url and title under arg_url and arg_title.
                MainViewModel mainViewModel = (MainViewModel) new androidx.lifecycle.ViewModelProvider(fragment.getActivity()).get(MainViewModel.class);
                mainViewModel.openUrlFragment(args);
            }
        }
    }
}
