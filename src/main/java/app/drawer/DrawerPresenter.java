/*
 * Drives the navigation drawer: it turns row clicks, search typing, the search key and settings or
 * meta links into screen changes, tracking events and drawer closes. The constructor picks one of
 * two drawer stores from RemoteSettings.drawerVariant, and openRessort applies the same test to
 * pick the matching overlay request. onTextChanged writes the typed search text to shared
 * preferences, and onEditorAction reads it back from there. loadConfig fetches the config off the
 * main thread into disposables, which onDestroy disposes while also detaching the store and
 * removing the property change listener. Most handlers cast view to DrawerFragment or
 * BaseFragment, so view must be a DrawerFragment.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.overlay.DefaultPushedState;
import app.overlay.LegacyOverlayRequest;
import app.overlay.ModernOverlayRequest;
import app.overlay.OverlayRequest;
import paywall.PaywallFlow;

import reader.ReaderFontSizeStore;

import app.paywall.flow.PaywallFlowDrawerStore;

import app.articles.ActionDispatcher;
import app.audioplayer.PropertyChangeDispatcher;
import app.auth.usecase.LogoutCoroutine;
import app.auth.usecase.Result2;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.LoadState;
import app.main.viewmodel.MainViewModel;
import app.playlist.MenuAction;
import app.playlist.ValueSupplier;
import app.quickmenu.QuickmenuCustomizeFragment;
import audiosettings.AudioSettingsFragment;
import events.ClickEvent;
import io.reactivex.disposables.CompositeDisposable;
import ui.drawer.ExpandableRessortItem;
import ui.drawer.LogoutItem;
import ui.drawer.MetaLinkItem;
import ui.drawer.RessortItem;
import ui.drawer.SettingItem;
import ui.drawer.RessortNode;
import epaper.EpaperFragment;
import imagesize.ImageSizeFragment;
import logging.Logger;
import mvp.MvpPresenter;
import optout.TrackingOptOutFragment;
import settings.RemoteSettings;
import ressort.RessortFragment;
import app.rx.ErrorHandlers;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import systeminfo.SystemInfoFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.sourcepoint.cmplibrary.SpConsentLib;
import com.sourcepoint.cmplibrary.exception.CampaignType;
import com.sourcepoint.cmplibrary.model.PMTab;

import de.svz.R;

import java.util.List;

/**
 * Besides being the MVP presenter, it is itself the text watcher and editor action listener for
 * the drawer's search field, so the search handling below runs on that field's callbacks.
 */
public final class DrawerPresenter implements MvpPresenter<DrawerView>, TextWatcher,
        TextView.OnEditorActionListener {
    /**
     * The store built in the constructor; openRessort hands it overlay requests, the login and
     * register clicks call finishFlow on it, and onDestroy detaches it.
     */
    @NonNull
    public final PaywallFlow drawer;
    @Nullable
    public DrawerView view;
    /**
     * Holds the config subscription from loadConfig and is disposed in onDestroy; it must be set
     * before either runs.
     */
    public CompositeDisposable disposables;
    @NonNull
    public MainViewModel userSession;
    @NonNull
    public final AuthViewModel authViewModel;
    /**
     * Read for the first paywall entry's register URL and for the feedback mail body.
     */
    public Config config;
    public ThreadingModule threadingModule;
    public ConfigResortUseCase resortUseCase;
    public SharedPreferencesModule preferencesModule;
    /**
     * Only removed from userSession's property change support in onDestroy.
     */
    public PropertyChangeDispatcher changeListener;

    public DrawerPresenter(ThreadingModule threadingModule,
                           ConfigResortUseCase resortUseCase,
                           SharedPreferencesModule sharedPreferencesModule,
                           @NonNull MainViewModel userSession, @NonNull AuthViewModel authViewModel, FragmentActivity activity) {
        LoadState loadState = LoadState.INSTANCE;
        this.threadingModule = threadingModule;
        this.resortUseCase = resortUseCase;
        this.preferencesModule = sharedPreferencesModule;
        this.userSession = userSession;
        this.authViewModel = authViewModel;

        // A drawerVariant of 1 selects ReaderFontSizeStore and any other value selects
        // PaywallFlowDrawerStore; both get the same "Drawer" tag and dependencies.
        if (RemoteSettings.drawerVariant == 1) {
            drawer = new ReaderFontSizeStore("Drawer", resortUseCase, sharedPreferencesModule, activity);
        } else {
            drawer = new PaywallFlowDrawerStore("Drawer", resortUseCase, sharedPreferencesModule, activity);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the store is detached first, then the pending config subscription is
        // disposed, then the listener is removed.
        drawer.detach();
        disposables.dispose();
        userSession.propertyChangeSupport.removePropertyChangeListener(changeListener);
    }

    public void openRessort(ConfigMenuRessort ressort) {
        OverlayRequest callback;
        // Uses the same variant test as the constructor, so a ModernOverlayRequest goes to the
        // store built for variant 1 and a LegacyOverlayRequest to the other store.
        if (RemoteSettings.drawerVariant == 1) {
            callback = new ModernOverlayRequest(
                    new MenuAction(this, ressort, 1),
                    new ValueSupplier(ressort, 1), DefaultPushedState.INSTANCE
            );
        } else {
            callback = new LegacyOverlayRequest(
                    new MenuAction(this, ressort, 1),
                    new ValueSupplier(ressort, 1), DefaultPushedState.INSTANCE
            );
        }
        // The request carries this presenter and the ressort; what happens next is up to the
        // chosen store.
        drawer.execute(callback);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Starts at 0 and keeps that value when the fragment has no search input or no text, so
        // the comparison below then matches only a change whose text hashes to 0.
        int currentTextHashCode = 0;
        if (((DrawerFragment) view).searchInput != null && ((DrawerFragment) view).searchInput.getText() != null)
            currentTextHashCode = ((DrawerFragment) view).searchInput.getText().hashCode();

        // The term is stored only when the changed text hashes the same as the drawer's own search
        // field, which limits storage to changes that match that field's current contents.
        if (currentTextHashCode == s.hashCode()) {
            preferencesModule.putStringSynchronously("search_term_key", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled and consumed; every other action returns false so the
        // system's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search_term = preferencesModule.getStringSynchronously("search_term_key", "");
            // The search term comes from preferences rather than from v, so it is whatever
            // onTextChanged last stored.
            boolean switchToConfig = search_term.contentEquals("switchToDebugConfig") || search_term.contentEquals("switchToLiveConfig");
            // The two switch words are not searched; they set use_live_test_config to true for the
            // debug word or false for the live word, and the toast asks for a restart.
            if (switchToConfig) {
                search_term = preferencesModule.getStringSynchronously("search_term_key", "");
                if (search_term.contentEquals("switchToDebugConfig")) {
                    preferencesModule.putBooleanSynchronously("use_live_test_config", true);
                    ((BaseFragment) view).showLongToast("Enable Debug Config. Please restart App");
                } else if (search_term.contentEquals("switchToLiveConfig")) {
                    preferencesModule.putBooleanSynchronously("use_live_test_config", false);
                    ((BaseFragment) view).showLongToast("Enable Live Config. Please restart App");
                }
            } else {
                search_term = preferencesModule.getStringSynchronously("search_term_key", "");
                ((BaseFragment) view).logEvent("search", AppHelper.createBundle(
                        "search_bar",
                        "Main Navigation",
                        "search_term",
                        search_term,
                        "event_category",
                        "search",
                        "event_action",
                        "Main Navigation"));
                // Without a menuState only the search event is logged and no result screen opens;
                // the keyboard is hidden in every branch.
                if (((DrawerFragment) view).menuState != null) {
                    RessortFragment searchFragment = new RessortFragment();
                    Bundle searchBundle = new Bundle();
                    searchBundle.putBoolean("arg_allowed_to_show_fab_sticky", false);
                    // Opens the search results as a RessortFragment on the "suche" URL, with the
                    // sticky FAB turned off.
                    searchBundle.putString("arg_url", "suche");
                    searchBundle.putString("arg_title", "Suche: ");
                    searchFragment.setArguments(searchBundle);
                    ((MainFragment) ((DrawerFragment) view).menuState).showInMainActivity(searchFragment, RessortFragment.class.getSimpleName());
                    ((MainFragment) ((DrawerFragment) view).menuState).refreshNavigation();
                }
            }
            ((DrawerFragment) view).hideKeyboard();
            return true;
        }
        return false;
    }

    public void loadConfig() {
        disposables.add(resortUseCase.getConfig()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new ConfigConsumer(this), ErrorHandlers.LOG_ERROR));
    }

    /**
     * Dispatches drawer clicks first by view id, then by payload type; order matters because a
     * RessortNode with a parent has to be matched before the general RessortNode branch.
     */
    public void onDrawerItemClick(ClickEvent event) {
        ((DrawerFragment) this.view).hideKeyboard();
        // Login finishes the store's flow, shows the ad fragment and then closes the drawer.
        if (event.id == R.id.drawer_login_text) {
            drawer.finishFlow();
            ((BaseFragment) this.view).showAdFragment();
            userSession.closeDrawer();
        } else if (event.id == R.id.drawer_register_text) {
            // Register registers a UrlClosedReceiver for the "URLActivity_is_closed" broadcast,
            // given a ConfigConsumer bound to this presenter, before the register URL is opened,
            // so it is listening when that screen closes.
            drawer.finishFlow();
            DrawerView drawerView = view;
            ConfigConsumer drawerConsumer = new ConfigConsumer(this);

            ((DrawerFragment) drawerView).urlClosedReceiver = new UrlClosedReceiver((DrawerFragment) drawerView, drawerConsumer);
            App.broadcastManager.registerReceiver(
                    ((DrawerFragment) drawerView).urlClosedReceiver,
                    new IntentFilter("URLActivity_is_closed"));
            ((BaseFragment) this.view).logEvent("sign_up_begin", AppHelper.createBundle(
                    "event_category", "account",
                    "navigation_bar", "Sidebar",
                    "event_action", "sign_up_begin",
                    "event_label", "Sidebar"
            ));
            // The register URL is the first paywall entry's registerUrl, so config must be loaded
            // with at least one paywall entry before this click.
            userSession.closeDrawer();
            ((DrawerFragment) this.view).openUrl(this.config.paywall.get(0).registerUrl, "Registrierung");
        } else if (event.id == R.id.drawer_close) {
            userSession.closeDrawer();
        } else if (event.tag instanceof ExpandableRessortItem) {
            ExpandableRessortItem selected = (ExpandableRessortItem) event.tag;
            String screenShort = "menue";
            ((BaseFragment) this.view).trackEvent2("menue_navigation", screenShort,
                    "navigation", selected.ressort.trackingName,
                    screenShort);

            // Toggling replaces the adapter item instead of mutating it: the first item whose
            // ressort title equals the clicked one is swapped for a copy with expanded flipped.
            DrawerFragment drawerFragment = ((DrawerFragment) this.view);
            ModelListAdapter adapter = drawerFragment.ressortAdapter;
            ExpandableRessortItem foundItem = null;
            if (adapter.items != null && !adapter.items.isEmpty()) {
                for (ModelListAdapter.ListItemModel listItemModel : adapter.items) {
                    if (listItemModel instanceof ExpandableRessortItem) {
                        ExpandableRessortItem expandableMenuItem = (ExpandableRessortItem) listItemModel;
                        if (expandableMenuItem.ressort.title.equals(selected.ressort.title)) {
                            foundItem = expandableMenuItem;
                            break;
                        }
                    }
                }
                if (foundItem != null) {
                    // Removes and re-inserts at foundItem.position, not at the loop index, so an
                    // item's position must equal its index in adapter.items.
                    adapter.items.remove(foundItem.position);
                    adapter.items.add(foundItem.position, new ExpandableRessortItem(foundItem, !foundItem.expanded));
                }
            }

            // Refreshes even when no match was found or the list was empty, in which case nothing
            // changed.
            drawerFragment.ressortAdapter.refresh();
        } else if (event.tag instanceof RessortNode && ((RessortNode) event.tag).children != null) {
            RessortNode subRessortItem = (RessortNode) event.tag;
            String tempRessort = subRessortItem.ressort.title;
            DrawerFragment drawerFragment = ((DrawerFragment) this.view);
            // toggle the item in place within its sibling list
            List<RessortNode> siblings = subRessortItem.siblings;
            // indexOf relies on the node being in its own sibling list; a result of -1 would make
            // set throw IndexOutOfBoundsException.
            int index = siblings.indexOf(subRessortItem);
            subRessortItem.expanded = !subRessortItem.expanded;
            siblings.set(index, subRessortItem);
            drawerFragment.ressortAdapter.refresh();
        } else if (event.tag instanceof RessortNode) {
            // A leaf node sends a HOME page-visit event only when AppHelper reports consent,
            // tracks the tap with the ressort's tracking name and opens the ressort.
            RessortNode selectedRessortItem = (RessortNode) event.tag;
            String tempRessort = selectedRessortItem.ressort.title;
            if (AppHelper.isFroomleConsentGiven()) {
                FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
            }
            ((BaseFragment) this.view).trackEvent2("menue_navigation", "menue",
                    "navigation", selectedRessortItem.ressort.trackingName,
                    "menue");
            openRessort(selectedRessortItem.ressort);
        } else if (event.tag instanceof ConfigMenuRessort) {
            // ConfigMenuRessort and RessortItem taps go through the same consent check, tracking
            // and openRessort path as a leaf node.
            ConfigMenuRessort selectedRessort = (ConfigMenuRessort) event.tag;
            if (AppHelper.isFroomleConsentGiven() && (selectedRessort != null)) {
                FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
            }
            ((BaseFragment) this.view).trackEvent2("menue_navigation", "menue",
                    "navigation", selectedRessort.trackingName,
                    "menue");
            openRessort(selectedRessort);
        } else if (event.tag instanceof RessortItem) {
            ConfigMenuRessort selectedRessort = ((RessortItem) event.tag).ressort;
            if (AppHelper.isFroomleConsentGiven()) {
                FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
            }
            ((BaseFragment) this.view).trackEvent2("menue_navigation", "menue",
                    "navigation", selectedRessort.trackingName,
                    "menue");
            openRessort(selectedRessort);
        } else if (event.tag instanceof MetaLinkItem) {
            MetaLinkItem link = (MetaLinkItem) event.tag;
            ((BaseFragment) this.view).trackEvent2("menue_navigation", "menue",
                "navigation", link.link.trackingName,
                "menue");

            // Meta links are told apart by link id: feedback, epaperApp and trackingOptOut get
            // their own screens, and any other id opens the link URL with its title.
            if (link.link.id.contentEquals("feedback")) {
                ((BaseFragment) this.view).trackScreenView(link.link.trackingName, null);
                ((BaseFragment) this.view).sendFeedbackMail(link.link.mail, link.link.subject,
                        ((BaseFragment) this.view).buildFeedbackMailBody(config),
                        link.link.cc);
            } else if (link.link.id.contentEquals("epaperApp")) {
                // The tracking name is replaced before the screen view, so the epaper screen is
                // tracked under the new name.
                link.link.setNewTrackingName("newsapp/epaper_app");

                ((BaseFragment) this.view).trackScreenView(link.link.trackingName, "epaper");

                DrawerFragment drawerFragment = ((DrawerFragment) this.view);
                Bundle bundle = new Bundle();
                BaseFragment fragment = new EpaperFragment();
                fragment.setArguments(bundle);
                drawerFragment.showInMainActivity(fragment, EpaperFragment.class.getSimpleName());
            } else if (link.link.id.contentEquals("trackingOptOut")) {
                ((BaseFragment) this.view).trackScreenView(link.link.trackingName, null);
                DrawerFragment df = ((DrawerFragment) this.view);
                // With the consent manager on, the activity's consent callbacks are cleared and
                // the privacy manager opens on the purposes tab for GDPR; without it the in-app
                // opt-out fragment is shown.
                if (RemoteSettings.useConsentManager) {
                    try {
                        BaseActivity activity = (BaseActivity) df.getActivity();
                        activity.onConsentError = null;
                        activity.onConsentReady = null;

                        SpConsentLib spConsentLib = activity.consentLib;
                        if (spConsentLib != null)
                            spConsentLib.loadPrivacyManager(RemoteSettings.privacyManagerId, PMTab.PURPOSES, CampaignType.GDPR);
                    } catch (Exception ex) {
                        // Any failure here, such as a host activity that is not a BaseActivity or
                        // a missing consent library call, is logged and the drawer still closes
                        // below.
                        Logger.logException(ex);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    BaseFragment fragment = new TrackingOptOutFragment();
                    fragment.setArguments(bundle);
                    df.showInMainActivity(fragment, TrackingOptOutFragment.class.getSimpleName());
                }

            } else {
                ((DrawerFragment) this.view).openUrl(link.link.url, link.link.title);
            }
            // Every meta link branch ends by closing the drawer.
            userSession.closeDrawer();
        } else if (event.tag instanceof LogoutItem) {
            // collect the logout result within the auth view model's scope
            ActionDispatcher logoutAction = new ActionDispatcher(this, 2);
            Flow<Result2<LogoutResponse>> logoutResults = authViewModel.authUseCase.logout();
            LogoutCoroutine resultHandler = new LogoutCoroutine(logoutAction, null);
            // Collection runs in the auth view model's scope, so it ends when that view model is
            // cleared; unlike the other branches, this one does not close the drawer.
            FlowKt.launchIn(FlowKt.onEach(logoutResults, resultHandler), ViewModelKt.getViewModelScope(authViewModel));
        } else if (event.tag instanceof SettingItem) {
            SettingItem item = (SettingItem) event.tag;
            ((BaseFragment) this.view).trackEvent2("menue_navigation", "menue",
                    "navigation", item.setting.trackingName,
                    "menue");
            // Switching on a String makes a null setting id throw NullPointerException; an unknown
            // id runs no case, but the drawer is still closed below.
            switch (item.setting.id) {
                case "push":
                    trackSettingsItem(item);
                    DrawerFragment df = ((DrawerFragment) this.view);
                    df.showInMainActivity(new NotificationFragment(),
                            NotificationFragment.class.getSimpleName());
                    break;
                case "localEdition":
                    trackSettingsItem(item);
                    DrawerFragment dt = ((DrawerFragment) this.view);
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("arg_opened_from_drawer", true);
                    BaseFragment localzone = new LocalFragment();
                    localzone.setArguments(localBundle);
                    dt.showInMainActivity(localzone, LocalFragment.class.getSimpleName());
                    break;
                case "abo":
                    trackSettingsItem(item);
                    DrawerFragment d = ((DrawerFragment) this.view);
                    d.openUrl(item.setting.url, item.setting.title);
                    break;
                case "appstore-abo":
                    trackSettingsItem(item);
                    DrawerFragment d2 = ((DrawerFragment) this.view);
                    Context ctx = d2.getContext();
                    if (ctx != null) {
                        // Opens the Play Store subscriptions page; this is skipped when the
                        // fragment has no context, and if no app can handle the intent, the
                        // exception message is shown as a short toast.
                        Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                        try {
                            d2.startActivity(browserIntent2);
                        } catch (android.content.ActivityNotFoundException e) {
                            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "audio":
                    trackSettingsItem(item);
                    AudioSettingsFragment audioSettingsFragment = new AudioSettingsFragment();
                    Bundle audioSettingsBundle = new Bundle();
                    audioSettingsFragment.setArguments(audioSettingsBundle);

                    ((DrawerFragment) this.view).showInMainActivity(audioSettingsFragment, AudioSettingsFragment.class.getSimpleName());
                    break;
                case "teaserSize":
                    // teaserSize and quickMenu rename the tracking name first, so the events below
                    // report the new name.
                    item.setting.setNewTrackingName("newsapp/einstellung/bilder");
                    trackSettingsItem(item);
                    ImageSizeFragment sizeFragment = new ImageSizeFragment();
                    Bundle sizeBundle = new Bundle();
                    sizeFragment.setArguments(sizeBundle);

                    ((DrawerFragment) this.view).showInMainActivity(sizeFragment, ImageSizeFragment.class.getSimpleName());
                    break;
                case "quickMenu":
                    item.setting.setNewTrackingName("newsapp/einstellungen/schnellnavigation");
                    // quickMenu sends only the settings_change event and no screen view, unlike
                    // the other cases that call trackSettingsItem.
                    sendSettingsChangeEvent(item);
                    QuickmenuCustomizeFragment quickmenuFragment = new QuickmenuCustomizeFragment();
                    Bundle quickmenuBundle = new Bundle();
                    quickmenuBundle.putBoolean("arg_opened_from_main", false);
                    quickmenuFragment.setArguments(quickmenuBundle);

                    ((DrawerFragment) this.view).showInMainActivity(quickmenuFragment, QuickmenuCustomizeFragment.class.getSimpleName());
                    break;
                case "systemInfo":
                    trackSettingsItem(item);
                    SystemInfoFragment systemInfoFragment = new SystemInfoFragment();
                    Bundle bundle = new Bundle();
                    systemInfoFragment.setArguments(bundle);

                    ((DrawerFragment) this.view).showInMainActivity(systemInfoFragment, SystemInfoFragment.class.getSimpleName());
                    break;
            }
            // Every setting item, matched or not, closes the drawer after its case.
            userSession.closeDrawer();
        }
    }

    /** After a logout the drawer is built again from the config, so it shows the logged-out items. */
    public void onLoggedOut() {
        loadConfig();
    }

    /**
     * Tracks a settings screen view under the "einstellungen" section and then sends the same
     * settings_change event that quickMenu sends alone.
     */
    public void trackSettingsItem(SettingItem item) {
        ((BaseFragment) this.view).trackScreenView(
                item.setting.trackingName,
                "einstellungen");
        sendSettingsChangeEvent(item);
    }

    /**
     * The one tracking name fills the topic, selection, action and label fields, so a setting
     * whose name is "x" logs "x" in all four.
     */
    public void sendSettingsChangeEvent(SettingItem item) {
        ((BaseFragment) this.view).logEvent(
                "settings_change",
                AppHelper.createBundle(
                        "settings_topic", item.setting.trackingName,
                        "settings_selection", item.setting.trackingName,
                        "navigation_bar", "sidebar",
                        "event_category", "settings",
                        "event_action", item.setting.trackingName,
                        "event_label", item.setting.trackingName
                ));
    }
}
