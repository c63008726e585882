/*
 * Turns a loaded Config into the drawer's contents. accept stores the config on the presenter and
 * works out the login, register and greeting texts. It fires an audio paywall event, then, when
 * ressorts and tooltips are both present, refills and refreshes the fragment's two item lists.
 * apply is a separate callback that shows the ad fragment. accept casts the presenter's view to
 * DrawerFragment and apply casts it to BaseFragment, so the view must be set before either runs.
 */
package app.drawer;

import android.view.View;
import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import functions.ResultConsumer;
import java.util.function.Function;
import ui.drawer.SpaceItem;
import ui.drawer.ExpandableRessortItem;
import ui.drawer.RessortItem;
import ui.drawer.SettingItem;
import model.DrawerMenuModel;
import settings.RemoteSettings;
import app.c1login.TeaserImageLoader;
import app.main.viewmodel.MainViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ConfigConsumer implements Function, ResultConsumer
{
    /**
     * Supplies the preferences, session and view that accept works on, and receives the new
     * config.
     */
    public final DrawerPresenter presenter;

    /**
     * Expects o to be a Config, or the cast fails. presenter.config is replaced before any null
     * check, so a config that later returns early still becomes the current one.
     */
    @Override
    public final void accept(final Object o) {
        final DrawerPresenter presenter = this.presenter;
        final Config config = (Config) o;
        presenter.config = config;
        final List<ConfigMenuRessort> menuRessorts = config.menuRessorts;
        final List<ConfigToolTip> tooltips = config.tooltips;
        int ressortIndex = 0;
        String loginButtonText = null;
        String registerButtonText = null;
        String userNameButtonText = null;
        String newTrackingName;
        boolean loggedIn;
        // When logged in, only the greeting is set, built from the stored user name, and the
        // paywall flags are ignored. When logged out, only the first paywall entry decides whether
        // the login and register texts exist.
        if (presenter.preferencesModule.getBooleanSynchronously("is_user_logged_in_key")) {
            userNameButtonText = "Hallo " + presenter.preferencesModule.getStringSynchronously("user_name_key");
            loggedIn = true;
        } else {
            loggedIn = false;
            if (config.paywall.get(0).showLoginInMenu) {
                loginButtonText = "Anmelden";
            }
            if (config.paywall.get(0).showRegInMenu) {
                registerButtonText = "Registrierung";
            }
        }
        final MainViewModel userSession = presenter.userSession;
        // Throws NullPointerException when the presenter has no session, before any view is
        // touched.
        Objects.requireNonNull(userSession);
        if (AudioRepository.HAS_AUDIO_FEATURE) {
            // Both values are null, which PropertyChangeSupport still delivers, so listeners see
            // only the property name.
            userSession.propertyChangeSupport.firePropertyChange("pcsTestPaywallForAudioWidget", null, null);
        }
        // Returns after the audio event but before any view update, so the drawer keeps showing
        // its previous items.
        if (menuRessorts == null || tooltips == null) {
            return;
        }
        // Takes the text of the first tooltip whose id is menuPush. The labelled break skips the
        // fallback, which applies only when none matches.
        final Iterator<ConfigToolTip> iterator = (Iterator<ConfigToolTip>)config.tooltips.iterator();
        findTooltip: {
            while (iterator.hasNext()) {
                final ConfigToolTip configToolTip = iterator.next();
                if (configToolTip.id.contentEquals("menuPush")) {
                    newTrackingName = configToolTip.text;
                    break findTooltip;
                }
            }
            newTrackingName = "";
        }
        final DrawerMenuModel menuModel = new DrawerMenuModel(config, newTrackingName, config.tickerEnabled, loggedIn, loginButtonText, registerButtonText, userNameButtonText);
        final DrawerView view = presenter.view;
        final DrawerFragment drawerFragment = (DrawerFragment)view;
        TeaserImageLoader.loadTeaserImage(drawerFragment.headerImage, config.menuHeaderImage);
        // Each optional text maps null to GONE and anything else to a visible view with that text.
        // A logged-in user therefore sees only the greeting.
        if (loginButtonText == null) {
            drawerFragment.loginText.setVisibility(View.GONE);
        }
        else {
            drawerFragment.loginText.setVisibility(View.VISIBLE);
            drawerFragment.loginText.setText((CharSequence)loginButtonText);
        }
        if (registerButtonText == null) {
            drawerFragment.registerText.setVisibility(View.GONE);
        }
        else {
            drawerFragment.registerText.setVisibility(View.VISIBLE);
            drawerFragment.registerText.setText((CharSequence)registerButtonText);
        }
        if (userNameButtonText == null) {
            drawerFragment.userNameText.setVisibility(View.GONE);
        } else {
            drawerFragment.userNameText.setVisibility(View.VISIBLE);
            drawerFragment.userNameText.setText((CharSequence) userNameButtonText);
        }
        // Clearing before refilling keeps repeated configs from stacking items.
        drawerFragment.ressortItems.clear();
        for (final ConfigMenuRessort configMenuRessort : config.menuRessorts) {
            // The ticker ressort is kept only when the model's ticker flag is on. ressortIndex
            // counts expandable entries alone. For example, A without children, B with and C with
            // give RessortItem A, expandable B at 0 and expandable C at 1.
            if (!configMenuRessort.id.contentEquals("ticker") || menuModel.tickerEnabled) {
                if (configMenuRessort.children == null) {
                    drawerFragment.ressortItems.add(new RessortItem(configMenuRessort));
                }
                else {
                    drawerFragment.ressortItems.add(new ExpandableRessortItem(configMenuRessort, ressortIndex));
                    ressortIndex++;
                }
            }
        }
        drawerFragment.ressortItems.add(new SpaceItem());
        // Each tab's list ends with a spacer, then the config's meta links and, when logged in, a
        // logout item.
        drawerFragment.addMenuItems(drawerFragment.ressortItems, menuModel);
        drawerFragment.ressortAdapter.refresh();
        drawerFragment.settingItems.clear();
        // Known ids are shown only under their own condition. Any other id is shown with its
        // title.
        for (ConfigMenuSetting  configMenuSetting : menuModel.config.menuSettings) {
            if (configMenuSetting.id.contentEquals("abo")) {
                // The tracking name is written into the config entry even when the item stays
                // hidden. The login check here reads preferences through App, not the presenter.
                configMenuSetting.setNewTrackingName("newsapp/paywall/abonnement");
                if (App.instance.applicationComponent.getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key")) {
                    drawerFragment.settingItems.add(new SettingItem(configMenuSetting, configMenuSetting.title));
                }
            } else if (configMenuSetting.id.contentEquals("localEdition")) {
                if (menuModel.config.localEditions.size() > 1) {
                    drawerFragment.settingItems.add(new SettingItem(configMenuSetting, configMenuSetting.title));
                }
            } else if (configMenuSetting.id.contentEquals("push")) {
                if (RemoteSettings.pushEnabled) {
                    configMenuSetting.setNewTrackingName("newsapp/einstellungen/push");
                    drawerFragment.settingItems.add(new SettingItem(configMenuSetting, configMenuSetting.title));
                }
            } else if (configMenuSetting.id.contentEquals("appstore-abo")) {
                if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
                    drawerFragment.settingItems.add(new SettingItem(configMenuSetting, "Play Store-Abo verwalten"));
                }
            }else if(configMenuSetting.id.contentEquals("audio")){
                if(AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.CAN_DOWNLOAD_PLAYLIST){
                    drawerFragment.settingItems.add(new SettingItem(configMenuSetting, configMenuSetting.title));
                }
            }else {
                drawerFragment.settingItems.add(new SettingItem(configMenuSetting, configMenuSetting.title));
            }
        }
        drawerFragment.settingItems.add(new SpaceItem());
        drawerFragment.addMenuItems(drawerFragment.settingItems, menuModel);
        drawerFragment.settingAdapter.refresh();
        final String search = menuModel.config.search;
        // INVISIBLE keeps the field's space in the layout. A non-empty search leaves the
        // visibility unchanged.
        if (search == null || search.isEmpty()) {
            drawerFragment.searchInput.setVisibility(View.INVISIBLE);
        }
        drawerFragment.tooltipText.setText((CharSequence)menuModel.tooltipText);
    }

    public ConfigConsumer(final DrawerPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * The argument is ignored and null is returned.
     */
    @Override
    public final Object apply(final Object o) {
        ((BaseFragment)presenter.view).showAdFragment();
        return null;
    }
}
