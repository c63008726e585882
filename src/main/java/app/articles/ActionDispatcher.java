/*
 * Routes results from reactive streams, push-subscription requests and entitlement lookups into
 * presenters, fragments and view models, so one small object can stand in for many callback
 * interfaces. accept and run branch on kind, while onSuccess, onEntitlements and onError ignore
 * kind and cast target to one fixed type each. Most accept branches receive a Config and turn it
 * into UI state: the e-paper app package and cover image, the drawer and a one-time push prompt,
 * the local-edition choice with its follow-up navigation, and the paywall screen texts. Every
 * change is made on the target; the dispatcher itself holds only kind and target.
 */
package app.articles;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.google.android.gms.cast.framework.CastStateListener;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigEpaperApp;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;

import de.svz.R;

import app.articledata.ArticlePagerData;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.network.RequestInterceptor;
import app.c1login.ImageTransformation;
import app.c1login.LoadState;
import app.c1login.PushSubscriptionApi;
import app.drawer.DrawerFragment;
import app.drawer.DrawerPresenter;
import app.drawer.DrawerView;
import local.LocalPresenter;
import app.main.MainEventHandler;
import app.main.viewmodel.HeaderViewModel;
import app.paywall.PaywallFragment;
import app.paywall.PaywallPresenter;
import app.paywall.flow.PaywallListener;
import app.paywall.start.FirstScreenFragment;
import app.paywall.start.FirstScreenPresenter;
import app.onboarding.PushOnboardingPresenter;
import app.onboarding.PushOnboardingView;
import settings.RemoteSettings;
import app.webview.WebViewPresenter;
import epaper.EpaperFragment;
import epaper.EpaperPresenter;
import imagesize.ImageSizePresenter;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import okhttp3.OkHttpClient;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.tv.VisualSeekingView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

/**
 * One callback object serving many interfaces; the constructor's kind selects which branch of
 * accept or run runs, and target is cast to the type that branch expects.
 */
public final class ActionDispatcher implements Consumer, Action, functions.ActionConsumer, PushSubscriptionApi.SuccessCallback,
        PushSubscriptionApi.ErrorCallback, C1SessionManager.EntitlementsCallback {

    /**
     * Selects the branch in accept and run; a kind that matches no case falls to the default
     * branch, so a wrong value casts target to the wrong type and throws ClassCastException.
     */
    public final int kind;

    /**
     * Type expected per entry point: accept kind 0 ArticlePagerFragment, 3 EpaperPresenter, 4
     * MainEventHandler, 6 WebViewPresenter, 7 LocalPresenter, 10 PaywallPresenter, 11
     * FirstScreenPresenter; run kind 2 DrawerPresenter, any other kind ImageSizePresenter;
     * onSuccess HeaderViewModel, onEntitlements PaywallListener, onError PushOnboardingPresenter.
     * Kinds 1 and 12 of accept never read it.
     */
    public final Object target;

    public ActionDispatcher(final Object target, final int kind) {

        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds without a branch here do nothing.
     */
    @Override
    public final void accept(Object obj) {
        // The meaning of obj depends on kind: ArticlePagerData for 0, Config for 3, 4, 7, 10 and
        // 11, a Throwable for 12; kind 6 ignores it.
        switch (kind) {
        case 0:
            ((ArticlePagerFragment) target).bindArticles((ArticlePagerData) obj);
            break;
        case 1:
            // the posted playlist result is not used
            break;
        case 3: {
            EpaperPresenter presenter = (EpaperPresenter) target;
            Config config = (Config) obj;
            // Without a stored local edition id the branch does nothing, leaving appPackage and
            // the cover as they were.
            String editionId = presenter.state.getLocalEditionId();
            if (editionId != null) {
                // Linear search for the first edition whose id equals the stored id; if none
                // matches, the method returns before touching the app package or the cover.
                Iterator<ConfigLocalEdition> editions = config.localEditions.iterator();
                ConfigLocalEdition edition;
                do {
                    if (!editions.hasNext()) {
                        return;
                    }
                    edition = editions.next();
                } while (!edition.id.contentEquals(editionId));
                Iterator<ConfigEpaperApp> apps = config.epaper.apps.iterator();
                ConfigEpaperApp app;
                // The app is matched through the edition's appId; if no app matches, the method
                // returns and appPackage is left unchanged.
                do {
                    if (!apps.hasNext()) {
                        return;
                    }
                    app = apps.next();
                } while (!app.id.contentEquals(edition.appId));
                String deeplinkAndroid = app.deeplinkAndroid;
                // the epaper app's package name is part of its deeplink
                Matcher matcher = Pattern.compile(".*package=(.+);end$").matcher(deeplinkAndroid);
                presenter.appPackage = matcher.find() ? matcher.group(1) : null;
                ImageView cover = ((EpaperFragment) presenter.view).newspaper;
                String epaperCover = edition.epaperCover;
                // appPackage has already been updated at this point, so a missing cover view only
                // skips the image.
                if (cover == null) {
                    return;
                }
                // A new client and loader are built on each call so that the cover request goes
                // through RequestInterceptor.
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
                Picasso picasso = new Picasso.Builder(cover.getContext()).downloader(new OkHttp3Downloader(client)).build();
                try {
                    if (epaperCover != null) {
                        ImageTransformation transformation = new ImageTransformation();
                        RequestCreator request = picasso.load(epaperCover);
                        request.transform(transformation);
                        // Both NO_STORE policies keep the cover out of the memory and disk caches,
                        // so a later call downloads it again instead of reusing a stored copy.
                        request.memoryPolicy(MemoryPolicy.NO_STORE);
                        request.networkPolicy(NetworkPolicy.NO_STORE);
                        request.into(cover, null);
                        picasso.setLoggingEnabled(false);
                        return;
                    }
                    // A missing cover URL shows the bundled default teaser image instead.
                    cover.setImageDrawable(AppCompatResources.getDrawable(cover.getContext(), R.drawable.ic_default_image_big_teaser));
                } catch (Exception e) {
                    // Any exception while building or starting the request falls back to the
                    // default image through the shared Picasso instance, decoded as RGB_565 and
                    // shown without fade.
                    RequestCreator fallback = Picasso.get().load(R.drawable.ic_default_image_big_teaser);
                    fallback.noFade();
                    fallback.config(Bitmap.Config.RGB_565);
                    fallback.into(cover, null);
                    return;
                }
            }
            break;
        }
        case 4: {
            MainEventHandler handler = (MainEventHandler) target;
            Config config = (Config) obj;
            // The page model keeps the latest config for the handler's later use.
            handler.pageModel.config = config;
            MutableLiveData<Boolean> showActionButton = handler.viewModel.showActionButton;
            Boolean showActionButtonOnRessort = config.showActionButtonOnRessort;
            // A missing flag counts as false.
            showActionButton.setValue(showActionButtonOnRessort != null && showActionButtonOnRessort);
            MainFragment mainFragment = (MainFragment) handler.fragment;
            FragmentActivity activity = mainFragment.getHostActivity();
            if (activity instanceof MainActivity) {
                FragmentManager supportFragmentManager = ((MainActivity) activity).getSupportFragmentManager();
                // The drawer fragment is added only when the container is empty; on later configs
                // the existing fragment is just given the main fragment again as its menuState.
                Fragment fragment = supportFragmentManager.findFragmentById(R.id.drawer_container);
                if (fragment == null) {
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    DrawerFragment drawerFragment = new DrawerFragment();
                    drawerFragment.menuState = mainFragment;
                    transaction.replace(R.id.drawer_container, drawerFragment, null);
                    transaction.commit();
                } else {
                    ((DrawerFragment) fragment).menuState = mainFragment;
                }
            }
            boolean pushEnabled = handler.sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE);
            // The push prompt opens only on the third app start, when push is remotely available,
            // not yet enabled and not asked before; for example, appStartCount 2 or 4 skips it.
            // Writing the flag both to preferences and to the handler makes it a one-time prompt.
            if (RemoteSettings.pushAvailable && !pushEnabled && handler.appStartCount == 3
                    && !handler.hasAskedForPushEnabling) {
                handler.sharedPreferencesModule.putBooleanSynchronously("hasAskedForPushEnabling_key", true);
                handler.hasAskedForPushEnabling = true;
                ((MainFragment) handler.fragment).openPushFragment();
            }
            break;
        }
        case 6:
            ((WebViewPresenter) target).refresh();
            break;
        case 7: {
            LocalPresenter presenter = (LocalPresenter) target;
            Config config = (Config) obj;
            QuickmenuController.initQuickmenuList(LoadState.INSTANCE, config);
            BaseBundle presenterArguments = presenter.arguments;
            // newSelection is read from presenter.arguments, while fromSplash below reads the same
            // key from the fragment's own arguments.
            boolean newSelection = presenterArguments != null
                    && presenterArguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false);
            if (RemoteSettings.pushAvailable && newSelection
                    && presenter.sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE)) {
                // The config is subscribed again with a SwitchingCallback of kind 8, but only for
                // a new selection made from the splash while push is enabled.
                presenter.subscribeComponent.subscribeT(presenter.configRepository.getConfig(),
                        new SwitchingCallback(presenter, 8));
            }
            // Only the regular flow shows the drawer; a new selection from the splash skips it.
            if (!newSelection) {
                ((LocalFragment) presenter.view).showDrawer();
            }
            LocalFragment fragment = (LocalFragment) presenter.view;
            BaseBundle arguments = fragment.getArguments();
            boolean fromSidebar = fragment.shouldOpenFromDrawer();
            boolean fromSplash = arguments != null
                    && arguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false);
            LoadState locationState = fragment.state;
            // The logged title is the stored location title, or the state's default title when
            // none is stored, prefixed with "demo ".
            String title = "demo " + LoadState.preferences.getStringSynchronously("locationTitle_key",
                    locationState.getDefaultLocationTitle());
            // Section label priority is sidebar, then splash ("start"), then "onboarding";
            // event_action only tells sidebar from onboarding, so a splash selection logs
            // "Onboarding".
            fragment.logEvent("publication_selection",
                    AppHelper.createBundle("location_selection_section",
                            fromSidebar ? "Sidebar" : fromSplash ? "start" : "onboarding",
                            "publication_title", title, "event_category", "publication_selection", "event_action",
                            !fromSidebar ? "Onboarding" : "Sidebar", "event_label", title));
            // Exactly one of three exits runs: from the sidebar the fragment closes; in onboarding
            // with push available it moves to the push screen; otherwise onboarding is marked
            // complete and tracked, and the activity is finished before navigating to the main
            // activity.
            if (fromSidebar) {
                fragment.close();
            } else if (!fromSplash && RemoteSettings.pushAvailable) {
                fragment.navigateTo(R.id.action_localFragment_to_pushFragment);
            } else {
                App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("onboarding_key",
                        true);
                fragment.trackTutorialComplete();
                fragment.getActivity().finish();
                fragment.navigateTo(R.id.mainActivity);
            }
            break;
        }
        case 10: {
            PaywallPresenter presenter = (PaywallPresenter) target;
            // The assignment stores the config on the presenter before reading the first Android
            // entry of the first purchase screen of the first paywall; an empty list at any level
            // throws IndexOutOfBoundsException and leaves the texts unchanged.
            PaywallScreenOS screen = (presenter.config = (Config) obj).paywall.get(0).screenKauf.get(0).android
                    .get(0);
            PaywallFragment fragment = (PaywallFragment) presenter.view;
            fragment.titleView.setText(screen.h1);
            fragment.purchaseButton.setText(screen.btn1);
            fragment.textView.setText(screen.txt1);
            fragment.privacyButton.setText(screen.lnk2);
            break;
        }
        case 11: {
            FirstScreenPresenter presenter = (FirstScreenPresenter) target;
            // Same chain as the purchase screen, but through screen1.
            PaywallScreenOS screen = (presenter.config = (Config) obj).paywall.get(0).screen1.get(0).android.get(0);
            FirstScreenFragment fragment = (FirstScreenFragment) presenter.view;
            fragment.firstButton.setVisibility(fragment.toVisibility(screen.btn1Active));
            fragment.secondButton.setVisibility(fragment.toVisibility(screen.btn2Active));
            Boolean btn3Active = screen.btn3Active;
            // The third button is shown only when both its flag and its label exist; otherwise it
            // is hidden with GONE, whatever the flag says.
            if (btn3Active != null && screen.btn3 != null) {
                fragment.thirdButton.setVisibility(fragment.toVisibility(btn3Active));
                fragment.thirdButton.setText(screen.btn3);
            } else {
                fragment.thirdButton.setVisibility(View.GONE);
            }
            fragment.titleView.setText(screen.h1);
            fragment.textView.setText(screen.txt);
            fragment.firstButton.setText(screen.btn1);
            fragment.secondButton.setText(screen.btn2);
            break;
        }
        case 12:
            // obj must be a Throwable here.
            timber.log.Timber.e((Throwable) obj);
            break;
        }
    }

    @Override
    public final void onSuccess(List list) {
        HeaderViewModel viewModel = (HeaderViewModel) target;
        timber.log.Timber.d("fabPushClicked executeSubscription - subscribed channels: %s", list);
        // A null list is tolerated; push counts as enabled only when the returned channels include
        // "push_activated", which also sets the one-hit "already activated" preference.
        if (list != null && list.contains("push_activated")) {
            viewModel.setPushEnabled(true);
            viewModel.getSharedPreferencesModule().setOneHitFeatureSynchronously("push_was_already_activated_key", true);
        }
        // Channels are refetched and the loading flag is cleared on every success, whether or not
        // push was activated.
        viewModel.fetchSubscribedPushChannels();
        viewModel.getPushLoading().setValue(Boolean.FALSE);
    }

    @Override
    public final void onEntitlements(Entitlement[] entitlementArr) {
        PaywallListener listener = (PaywallListener) target;
        // An empty entitlement array calls onFirst, and any non-empty one calls onSecond.
        if (entitlementArr.length == 0) {
            listener.onFirst();
        } else {
            listener.onSecond();
        }
    }

    @Override
    public final void onError(Exception error) {
        // Progress is hidden first, then the error is logged and its message is shown as a long
        // toast.
        PushOnboardingPresenter presenter = (PushOnboardingPresenter) target;
        ((PushFragment) presenter.view).progressLayout.setVisibility(View.GONE);
        timber.log.Timber.e(error);
        PushOnboardingView view = presenter.view;
        String message = error.getMessage();
        ((BaseFragment) view).showLongToast(message);
    }

    @Override
    public final void run() {
        switch (kind) {
        case 2: {
            DrawerPresenter presenter = (DrawerPresenter) target;
            DrawerView view = presenter.view;
            // The logout event is logged before onLoggedOut runs.
            Bundle bundle = AppHelper.createBundle("event_category", "account", "event_action", "user_logout",
                    "event_label", "success");
            ((BaseFragment) view).logEvent("user_logout", bundle);
            presenter.onLoggedOut();
            break;
        }
        default:
            ((ImageSizePresenter) target).saveSelection();
        }
    }


}
