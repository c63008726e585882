/*
 * Supplies the pager's pages from a list of PagerItem, building a swipe-refresh webview fragment
 * for WEBVIEW items and a RessortFragment for all others. When a page becomes primary, a
 * RessortFragment records its ressort id. On a change of tracking key the adapter publishes the
 * screen to MainViewModel, logs navigation, flushes cached impressions, sends a FroomleService
 * page visit when consent is given, subscribes the header to the ressort and lets the presenter
 * show its tooltip. Webview pages may also post a playback event for ads. items must be set before
 * the ViewPager asks for pages.
 */
package app.pager;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import app.c1login.AppHelper;
import config.RessortConfigObserver;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import app.model.PagerItem;
import app.playlist.mapper.PageType;
import app.playlist.mapper.RessortFragment;
import settings.RemoteSettings;
import app.webview2.SwipeRefreshWebViewFragment;
import app.webview2.WebviewFragment;

import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ImpressionCache;

import java.util.HashMap;
import java.util.List;

public final class ResortPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * A null list means zero pages; getItem and getPageTitle index it directly, so they need it
     * set.
     */
    public List<PagerItem> items;
    public Fragment primaryFragment;
    public final ResortPagerPresenter presenter;
    /**
     * Tracking key of the page last reported; it keeps repeated setPrimaryItem calls for the same
     * page from sending events again.
     */
    public String lastPageKey;
    /**
     * Static, so it outlives the adapter that showResorts replaces on each call; only
     * RessortFragment pages update it.
     */
    public static String currentPageId = "";

    public ResortPagerAdapter(FragmentManager fm, ResortPagerPresenter presenter) {
        super(fm);
        this.presenter = presenter;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primaryFragment != object) {
            primaryFragment = (Fragment) object;
        }
        if (primaryFragment instanceof RessortFragment) {
            RessortFragment fragment = (RessortFragment) primaryFragment;
            currentPageId = fragment.ressortId;
            // Events fire only when the tracking key differs from the last one, e.g. switching A
            // to B to A reports A twice, while staying on A reports it once.
            if (fragment.trackingScreen != null && (lastPageKey == null || !lastPageKey.contentEquals(fragment.trackingScreen))) {
                lastPageKey = fragment.trackingScreen;
                sendNavigationEvent();
                sendImpressions(fragment.ressortId);

                if (AppHelper.isFroomleConsentGiven()) {
                    FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                }
                subscribeToPage(fragment.ressortId);
                loadPageContent(lastPageKey, fragment.ressortId);
            }
        } else if (primaryFragment instanceof WebviewFragment) {
            WebviewFragment fragment = (WebviewFragment) primaryFragment;
            subscribeToPage(null);
            if (fragment.ressortTrackingScreenId != null && (lastPageKey == null || !lastPageKey.contentEquals(fragment.ressortTrackingScreenId))) {
                lastPageKey = fragment.ressortTrackingScreenId;
                sendNavigationEvent();
                sendImpressions(fragment.ressortId);
                if (AppHelper.isFroomleConsentGiven()) {
                    FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                }
                subscribeToPage(fragment.ressortId);
                loadPageContent(lastPageKey, fragment.ressortId);
                // The playback event is posted only for webview pages other than ece_frontpage,
                // and only when ads are enabled, adMode is 2 and webview ads are enabled.
                if (RemoteSettings.adsEnabled && RemoteSettings.adMode == 2 && RemoteSettings.webviewAdsEnabled && !"ece_frontpage".equals(fragment.ressortId)) {
                    presenter.eventBus.postEvent(new AppEvent.PlaybackEvent());
                }
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE: every notifyDataSetChanged drops all existing page
        // fragments and rebuilds them through getItem.
        return -2;
    }

    @Override
    public final Fragment getItem(int position) {
        PagerItem item = items.get(position);
        PageType pageType = item.pageType;
        // WEBVIEW pages take their arguments from the item's extra, webConfig and
        // settings.openWeb, so settings must be non-null for them.
        if (pageType == PageType.WEBVIEW) {
            int mode = SwipeRefreshWebViewFragment.DEFAULT_VALUE;
            Bundle bundle = WebviewFragment.createArguments(item.extra, item.webConfig, item.settings.openWeb, false, false);
            Fragment fragment = new SwipeRefreshWebViewFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            return RessortFragment.newInstance(pageType, item.ressortId, item.title, item.flag, item.trackingScreen, item.extra);
        }
    }

    /**
     * A null id subscribes nothing, leaving the current header subscription alone; so does a page
     * of the pager while a single ressort screen lies over it (its page on the header's back
     * stack), whose ressort stays the selected one.
     */
    public final void subscribeToPage(String id) {
        HeaderViewModel headerViewModel = presenter.headerViewModel;
        // The subscription is created with a RessortConfigObserver for this id, fed by the config
        // use case's getConfig.
        if (id != null && headerViewModel.getQuickmenuBackStack().empty()) {
            headerViewModel.getSubscribeComponent().subscribeT(headerViewModel.getConfigResortUseCase().getConfig(), new RessortConfigObserver(id, headerViewModel, false));
        }
    }

    public final void sendImpressions(String id) {
        // Without consent, or for a null or empty id, cached impressions stay in ImpressionCache
        // for a later call.
        if (id != null && !id.isEmpty() && AppHelper.isFroomleConsentGiven()) {
            HashMap<String, List<ImpressionEvent>> impressions = ImpressionCache.impressions;
            if (impressions.containsKey(id)) {
                List<ImpressionEvent> events = impressions.get(id);
                if (events != null) {
                    for (ImpressionEvent impressionEvent : events) {
                        FroomleService.INSTANCE.sendImpressionEvent(impressionEvent);
                    }
                    // The list is cleared and its key removed, so each cached impression is sent
                    // only once.
                    events.clear();
                }
                ImpressionCache.impressions.remove(id);
            }
        }
    }

    public final void loadPageContent(String prev, String pos) {
        // Acts only while the presenter's tooltip is shown; callers pass the page's new tracking
        // key as prev, and it becomes the pendingSelection that the ad callbacks compare with
        // adScreen.
        if (presenter.tooltipShown) {
            presenter.pendingSelection = prev;
            // The ressort id "lokales" is replaced by ressortSource.getLocalEditionId() before
            // showTooltip.
            presenter.showTooltip(prev, pos.contentEquals("lokales") ? presenter.ressortSource.getLocalEditionId() : pos);
        }
    }

    public final void sendNavigationEvent() {
        // Reads lastPageKey, so callers must update it first; the key becomes currentScreen of the
        // activity-scoped MainViewModel and appears twice in the logged bundle, after
        // navigation_item and after event_label.
        final String prevKey = lastPageKey;
        new ViewModelProvider(((ResortPagerFragment) presenter.view).requireActivity()).get(MainViewModel.class).currentScreen.setValue(prevKey);
        ResortPagerView view = presenter.view;
        Bundle bundle = AppHelper.createBundle("navigation_bar", "main_navigation", "navigation_item", prevKey,
                "event_category", "navigation", "event_action", "main_navigation", "event_label", prevKey);
        ((BaseFragment) view).logEvent("navigation", bundle);
    }
}
