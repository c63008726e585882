/*
 * Rx consumer that builds the ressort pager from a loaded Config. It hands the first audio config
 * to the playlist manager, loads the audio playlists and reads the quick-navigation tooltip text.
 * It then picks the home page from the bottom navigation or the front page ressort, appends the
 * other ressorts, and passes the pages and tooltip text to the fragment. The refresh decision
 * comes from the main view model's initialized flag, which this consumer clears, and is also saved
 * as a one-hit preference. The boolean a sets the home flag of the first page only.
 */
package androidx.media3.session;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;

import app.audioplayer.PlaylistManager;
import app.c1login.AppHelper;
import app.model.PagerItem;
import logging.Logger;
import app.main.BottomNavigationHelper;
import app.pager.ResortPagerFragment;
import app.pager.ResortPagerPresenter;
import app.playlist.mapper.PageType;
import functions.ResultConsumer;
import androidx.core.util.Pair;
import app.main.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ResortPagerConfigConsumer implements ResultConsumer {

    /**
     * The target is held as an Object and cast to ResortPagerPresenter on each accept.
     */
    public final Object c;
    /**
     * This flag is used only for the first page's PagerItem.
     */
    public final boolean a;

    @Override
    public final void accept(Object obj) {
        // Here c must be a ResortPagerPresenter and obj a Config, otherwise the casts throw
        // outside the try.
        ResortPagerPresenter resortPagerPresenter = (ResortPagerPresenter) c;
        boolean homeFlag = a;
        ArrayList<PagerItem> arrayList;
        String str;
        ConfigMenuRessort currentMenu;
        boolean refreshNeeded;
        // Set when the first entry comes from the bottom navigation.
        boolean useBottomNavi = false;
        str = "";
        Config config = (Config) obj;
        Objects.requireNonNull(resortPagerPresenter);
        PlaylistManager audioPlaylistManager = PlaylistManager.INSTANCE;
        // Only the first audio config is used, and only when the list is non-empty.
        if (config.audioConfigs != null && !config.audioConfigs.isEmpty()) {
            // This assignment is outside the try, so it stays in place even if the pager build
            // fails later.
            audioPlaylistManager.audioConfig = config.audioConfigs.get(0);
        }
        // Any failure below, such as empty ads or a missing front page entry, is logged and the
        // page list is not shown.
        try {
            resortPagerPresenter.loadAudioPlaylists(config);
            // ads must hold at least one entry. The first entry's showAds value becomes
            // tooltipShown.
            resortPagerPresenter.tooltipShown = config.ads.get(0).showAds;
            // The config is stored on the presenter before the pages are built, so it is kept even
            // when a later step throws.
            resortPagerPresenter.config = config;
            Iterator<ConfigToolTip> toolTipIterator= config.tooltips.iterator();
            // The last tooltip with id "quickNavi" wins; without one the text stays empty.
            for (ConfigToolTip toolTip = null; toolTipIterator.hasNext(); ) {
                toolTip = toolTipIterator.next();
                // A tooltip with a null id throws here, and the build ends in the catch.
                if (toolTip.id.contentEquals("quickNavi")) {
                    str = toolTip.text;
                }
            }
            MainViewModel mainViewModel = resortPagerPresenter.mainViewModel;
            boolean bool = mainViewModel.initialized;
            // refreshNeeded always equals the flag's value before it is cleared. The if below only
            // resets the flag.
            refreshNeeded = bool;
            // The initialized flag is consumed once: it forces a refresh on this load and is
            // cleared for later loads.
            if (true == bool) {
                mainViewModel.initialized = false;
                refreshNeeded = true;
            }
            arrayList = new ArrayList<>();
            // Even with a bottom menu entry, getTopNewsConfigRessort may return null, and that
            // also leads to the front page fallback.
            MenuBottom menuBottom = BottomNavigationHelper.findMenuBottom(config, 1);
            if (menuBottom != null) {
                currentMenu = ConfigMenuRessort.getTopNewsConfigRessort(menuBottom);
            } else {
                currentMenu = null;
            }
            // Without a matching bottom menu entry the "ece_frontpage" ressort is used; if that
            // lookup returns null, the PagerItem below throws and the exception is logged.
            if (currentMenu == null) {
                currentMenu = AppHelper.findRessortById("ece_frontpage", config.menuRessorts);
                // Both branches store the negation of refreshNeeded under the same key.
                resortPagerPresenter.sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ece_frontpage", !true == refreshNeeded);
            } else {
                useBottomNavi = true;
                // Example: a first load with initialized true stores false here, and a later load,
                // with the flag cleared, stores true.
                resortPagerPresenter.sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ece_frontpage", !true == refreshNeeded);
            }
            // The first page's type records whether its entry came from the bottom navigation.
            if (useBottomNavi) {
                // The double negation leaves homeFlag unchanged, so the first page gets the
                // constructor's boolean.
                arrayList.add(new PagerItem(PageType.HOME_BOTTOM_NAVI, currentMenu.title, currentMenu.trackingName, !!homeFlag, currentMenu));
            } else {
                arrayList.add(new PagerItem(PageType.HOME, currentMenu.title, currentMenu.trackingName, !!homeFlag, currentMenu));
            }
            // The remaining ressorts are appended after the first page before the list is shown.
            resortPagerPresenter.addRessorts(arrayList, config, refreshNeeded);
            Pair<ArrayList<PagerItem>, String> pageData = new Pair<>(arrayList, str);
            ((ResortPagerFragment) resortPagerPresenter.view).progressLayout.setVisibility(View.GONE);
            ((ResortPagerFragment) resortPagerPresenter.view).showResorts(pageData);
        } catch (Exception exception) {
            // Only Exceptions are caught, and a failed build leaves no sign but this log entry.
            Logger.log(exception);
        }

    }

    public ResortPagerConfigConsumer(Object target, boolean homeFlag) {
        this.c = target;
        this.a = homeFlag;
    }

}
