/*
 * Presenter for the resort pager. It loads the app config off the main thread, turns the
 * configured resort ids into pager items, fetches audio playlists, and schedules a tooltip for
 * each resort. Config results go to ResortPagerConfigConsumer and playlist results go to
 * ConfigConsumer, and both are built with this presenter. The shared MainViewModel supplies the
 * event bus, the live data and listener support the presenter detaches from, and the set of resort
 * ids that suppresses tooltips. Rx work is collected in disposables, which onDestroy disposes.
 */
package app.pager;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.model.PagerItem;

import article.ArticleConfig;
import article.WebLink;

import steps.FontSizeStore;

import paywall.PaywallFontSizeStore;
import app.paywall.flow.PropertyChangeHandler;

import mvp.MvpPresenter;

import reader.ReaderFontSizeStore;

import io.reactivex.disposables.CompositeDisposable;

import app.articles.ArticleObserver;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.ArrayList;
import java.util.List;

import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import app.c1login.AppHelper;
import app.c1login.LoadState;

import app.rx.ErrorHandlers;

import androidx.lifecycle.Observer;
import app.articles.ArticlePagerObserver;

import settings.RemoteSettings;

public final class ResortPagerPresenter implements MvpPresenter<ResortPagerView> {
    /**
     * Holds the subscriptions started by loadResorts and loadAudioPlaylists. The constructor does
     * not assign it, so it must be set before those methods or onDestroy run.
     */
    public CompositeDisposable disposables;
    public final FontSizeStore delegate;
    public Observer pagerListener;
    public PropertyChangeHandler propertyListener;
    public ArticleObserver observer;
    public final AudioRepository audioRepository;
    public final ConfigResortUseCase configResortUseCase;
    public Config config;
    public final LifecycleOwner lifecycleOwner;
    public MainViewModel mainViewModel;
    public String pendingSelection;
    /** The screen the interstitial banner was requested for. */
    public String adScreen;
    public Observer<Config> configObserver;
    public ArticlePagerObserver resortsObserver;
    public Handler tooltipHandler;
    public String tooltipTitle;
    public String tooltipId;
    public boolean tooltipShown;
    public int tooltipPosition;
    /**
     * Gives addRessorts the ordered resort ids and the local resort id; starts as
     * LoadState.DEFAULT.
     */
    public LoadState ressortSource = LoadState.DEFAULT;
    public ResortPagerView view;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final ThreadingModule threadingModule;
    public final HeaderViewModel headerViewModel;
    /** The app-wide event bus (DataModule's, which MainViewModel holds too). */
    public final AppEventBus eventBus;

    public ResortPagerPresenter(LifecycleOwner lifecycleOwner, ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase, AudioRepository audioRepository, SharedPreferencesModule sharedPreferencesModule, MainViewModel mainViewModel, HeaderViewModel headerViewModel, FragmentActivity activity) {
        this.lifecycleOwner = lifecycleOwner;
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.audioRepository = audioRepository;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.mainViewModel = mainViewModel;
        this.headerViewModel = headerViewModel;
        this.eventBus = mainViewModel.getEventBus();
        // A remote presenterVariant of 1 selects the reader font-size store, and any other value
        // selects the paywall store; both get this presenter's name as tag.
        this.delegate = RemoteSettings.presenterVariant == 1 ? new ReaderFontSizeStore("ResortPagerPresenter", configResortUseCase, sharedPreferencesModule, activity) : new PaywallFontSizeStore("ResortPagerPresenter", configResortUseCase, sharedPreferencesModule, activity);
    }

    /** Releases what onViewCreated set up on this presenter. */
    public final void onDestroyView() {
        // onDestroy removes the property listener again, so either teardown path detaches it.
        this.mainViewModel.propertyChangeSupport.removePropertyChangeListener(this.propertyListener);
        this.mainViewModel.configData.removeObserver(this.configObserver);
        this.mainViewModel.resortsData.removeObserver(this.resortsObserver);
        this.view = null;
    }

    @Override
    public final void onDestroy() {
        // Detaches the font-size store and cancels pending config and playlist loads, then drops
        // the view-model observers that outlive the view.
        this.delegate.detach();
        this.disposables.dispose();
        this.mainViewModel.propertyChangeSupport.removePropertyChangeListener(this.propertyListener);
        this.mainViewModel.pagerEvents.removeObserver(this.pagerListener);
        this.mainViewModel.articleEvent.removeObserver(this.observer);
    }

    public final void addRessorts(List<PagerItem> items, Config config, boolean isRssRessort) {
        // Items are appended in the order of ressortSource's ids, and ids missing from
        // config.menuRessorts are skipped. For example, ids ticker, politik, lokales with the
        // local switch on yield politik, then the local resort.
        for (String ressortId : this.ressortSource.getRessortIds()) {
            ConfigMenuRessort cmr;
            // The ticker id never becomes a page.
            if (ressortId.contentEquals("ticker")) {
                continue;
            }
            // The lokales placeholder is swapped for ressortSource's local resort id. It adds a
            // page only when the remote switch is on and that id is in the menu, and its reload
            // flag keeps the fixed lokales key.
            if (ressortId.contentEquals("lokales")) {
                if (RemoteSettings.localResortEnabled && (cmr = AppHelper.findRessortById(this.ressortSource.getLocalRessortId(), config.menuRessorts)) != null) {
                    // Each added resort arms a one-hit reload flag that is true for non-RSS loads
                    // and false for RSS loads.
                    this.sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_lokales", !isRssRessort);
                    items.add(new PagerItem(cmr.title, cmr.trackingName, cmr));
                }
                continue;
            }
            cmr = AppHelper.findRessortById(ressortId, config.menuRessorts);
            if (cmr == null) continue;
            this.sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + cmr.id, !isRssRessort);
            // Web resorts get an ArticleConfig that wraps the resort URL as a WebLink and is
            // tagged with the resort id and tracking name.
            if (cmr.openWeb) {
                WebLink webLink = new WebLink(cmr.url);
                ArticleConfig webLinkConfig = new ArticleConfig(webLink, 0, "", config, true, 0, null, false, false, null);
                webLinkConfig.ressortId = cmr.id;
                webLinkConfig.ressortTrackingScreenId = cmr.trackingName;
                items.add(new PagerItem(cmr.id, cmr.title, cmr.trackingName, cmr.url, webLinkConfig, cmr));
                continue;
            }
            items.add(new PagerItem(cmr.id, cmr.title, cmr.trackingName, cmr.url, cmr));
        }
    }

    public final void loadResorts(boolean isRssRessort) {
        // The config is read on the IO scheduler and handed on the main scheduler to
        // ResortPagerConfigConsumer together with the RSS flag; errors go to the shared error
        // consumer.
        this.disposables.add(this.configResortUseCase.getConfig().subscribeOn(this.threadingModule.getIoScheduler()).observeOn(this.threadingModule.getMainScheduler()).doOnSubscribe(disposable -> {
        }).doOnTerminate(() -> {
        }).subscribe(new androidx.media3.session.ResortPagerConfigConsumer(this, isRssRessort), ErrorHandlers.ERROR_CONSUMER));
    }

    public final void loadAudioPlaylists(Config config) {
        // Only the first audio config is used. A null or empty list, a disabled audio feature or
        // no temporary user id means no request is made.
        if (config.audioConfigs != null && !config.audioConfigs.isEmpty()) {
            AudioConfig audioConfig = config.audioConfigs.get(0);
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                String projectId = audioConfig.projectId;
                String tempUserId = AppHelper.getTempC1UserId(this.sharedPreferencesModule);
                if (tempUserId != null) {
                    String playlistId = AppHelper.getOrCreatePlaylistId(tempUserId, this.sharedPreferencesModule);
                    // Playlists and playlist configuration are zipped into one PlaylistPair, so
                    // ConfigConsumer receives a result only when both calls succeed; the empty
                    // error handler drops failures.
                    this.disposables.add(this.audioRepository.getPlaylists(projectId, playlistId)
                            .zipWith(this.audioRepository.getPlaylistConfiguration(projectId), (response, configuration) -> new PlaylistPair(response, configuration)).subscribeOn(this.threadingModule.getIoScheduler()).observeOn(this.threadingModule.getMainScheduler()).subscribe(new ConfigConsumer(this, 0), throwable -> {
                    }));
                }
            }
        }
    }

    public final void showTooltip(String ressortId, String trackingName) {
        // Until the tooltip-done preference is true, the call re-posts itself every 100 ms on a
        // new Handler bound to the calling thread's looper.
        if (!this.sharedPreferencesModule.getBooleanSynchronously("RessortPager.Tooltip.Done", Boolean.FALSE)) {
            new Handler().postDelayed(() -> showTooltip(ressortId, trackingName), 100L);
        } else {
            // A tooltip still waiting is cancelled, so only the latest resort's tooltip can fire.
            if (this.tooltipHandler != null) {
                this.tooltipHandler.removeCallbacksAndMessages(null);
                this.tooltipHandler = null;
            }
            // Resorts already in the view model's string set get no tooltip. Otherwise the id and
            // tracking name are stored, and DelayedAction is posted to run 2 s later.
            if (!this.mainViewModel.stringSet.contains(ressortId)) {
                this.tooltipId = ressortId;
                this.tooltipTitle = trackingName;
                this.tooltipHandler = new Handler();
                this.tooltipHandler.postDelayed(new DelayedAction(this, 0), 2000L);
            }
        }
    }

    /**
     * Carries both zipped audio responses to a single consumer.
     */
    public static final class PlaylistPair {
        public PlaylistResponse response;
        public PlaylistConfiguration configuration;

        public PlaylistPair(PlaylistResponse response, PlaylistConfiguration configuration) {
            this.response = response;
            this.configuration = configuration;
        }
    }
}
