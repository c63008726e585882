/*
 * Builds data repositories from the network module, JSON module, preferences module and playlist
 * store it is given. Each getter creates its object on first call and caches it in a field, so
 * later calls return the same instance. The repositories pair cloud sources, built from
 * NetworkModule services and the JSON module, with caches where one is used. AudioRepository also
 * takes the config-ressort use case, which pulls in the config, ressort and story repositories, so
 * the first audio request builds all of them. A PublishSubject carries local-box click events to
 * subscribers.
 */
package com.fenrevia.noz_shz.component.module;

import android.app.Activity;

import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCache;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCloud;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistCache;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryRepository;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;
import com.fenrevia.noz_shz.data.app.repository.search.SearchCloud;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.services.NexxPlayService;

public class DataModule {

    private AppEventBus appEventBus;
    private AudioRepository audioRepository;
    private ConfigResortUseCase configResortUseCase;
    private ConfigRepository configRepository;
    private LoginRepository loginRepository;
    private NetworkModule networkModule;
    private JsonModule jsonModule;
    private NexxPlayService nexxPlayService;
    private RessortRepository ressortRepository;
    private SearchRepository searchRepository;
    private StoryRepository storyRepository;
    private final PlaylistStore playlistStore;
    private SharedPreferencesModule sharedPreferencesModule;

    public DataModule(NetworkModule networkModule, JsonModule jsonModule,
                      SharedPreferencesModule sharedPreferencesModule, PlaylistStore playlistStore) {
        this.networkModule = networkModule;
        this.jsonModule = jsonModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.playlistStore = playlistStore;
    }

    /** Taps on a local box's edition title (LocalBoxHeadlineViewHolder); the edition chooser listens. */
    public final io.reactivex.subjects.PublishSubject<app.teaser.list.LocalBoxClickEvent> localBoxClicks = io.reactivex.subjects.PublishSubject.create();

    /**
     * Returns a Consumer that forwards each event to localBoxClicks.onNext. A PublishSubject only
     * delivers to observers that are subscribed at that moment, so clicks sent before the edition
     * chooser subscribes are dropped.
     */
    public androidx.core.util.Consumer<app.teaser.list.LocalBoxClickEvent> getLocalBoxClickRelay() {
        return localBoxClicks::onNext;
    }

    /**
     * ApplicationComponent passes this single bus to AboStatusObserver and BillingHelper, and
     * C1Component posts OnLoginValidated events to it, so all of them share one instance.
     */
    public AppEventBus getAppEventBus() {
        if (appEventBus == null) {
            appEventBus = provideAppEventBus();
        }
        return appEventBus;
    }

    public AudioRepository getAudioRepository() {
        if (audioRepository == null) {
            audioRepository = provideAudioRepository();
        }
        return audioRepository;
    }

    public ConfigResortUseCase getConfigResortUseCase() {
        if (configResortUseCase == null) {
            configResortUseCase = provideConfigResortUseCase();
        }
        return configResortUseCase;
    }

    public LoginRepository getLoginRepository() {
        if (loginRepository == null) {
            loginRepository = provideLoginRepository();
        }
        return loginRepository;
    }

    /**
     * The activity is only used on the call that creates the service; later calls return the
     * cached instance, whichever activity they pass. When HAS_AUDIO_FEATURE is false the field
     * stays null, so every call checks again and returns null.
     */
    public NexxPlayService getNexxPlayService(Activity activity) {
        if (nexxPlayService == null) {
            nexxPlayService = AudioRepository.HAS_AUDIO_FEATURE ? provideNexxPlayService(activity) : null;
        }
        return nexxPlayService;
    }

    public SearchRepository getSearchRepository() {
        if (searchRepository == null) {
            searchRepository = provideSearchRepository();
        }
        return searchRepository;
    }

    private ConfigRepository getConfigRepository() {
        if (configRepository == null) {
            configRepository = provideConfigRepository();
        }
        return configRepository;
    }

    private RessortRepository getRessortRepository() {
        if (ressortRepository == null) {
            ressortRepository = provideRessortRepository();
        }
        return ressortRepository;
    }

    private StoryRepository getStoryRepository() {
        if (storyRepository == null) {
            storyRepository = provideStoryRepository();
        }
        return storyRepository;
    }

    private AppEventBus provideAppEventBus() {
        return new AppEventBus();
    }

    /**
     * The use case comes from getConfigResortUseCase, so AudioRepository shares the cached
     * instance with other callers instead of getting its own.
     */
    private AudioRepository provideAudioRepository() {
        return new AudioRepository(
                new AudioCloud(jsonModule, networkModule.getAudioService()),
                new AudioCache(),
                sharedPreferencesModule,
                new PlaylistCache(playlistStore),
                getConfigResortUseCase());
    }

    /**
     * One ConfigStore is shared by the cache and the repository, so values written through one can
     * be read through the other.
     */
    private ConfigRepository provideConfigRepository() {
        ConfigStore configStore = new ConfigStore(sharedPreferencesModule, jsonModule);

        return new ConfigRepository(
                new ConfigCache(configStore),
                new ConfigCloud(jsonModule, networkModule.getConfigService(), sharedPreferencesModule),
                configStore);
    }

    private LoginRepository provideLoginRepository() {
        return new LoginRepository(new LoginCloud(jsonModule, networkModule.getLoginService()));
    }

    private NexxPlayService provideNexxPlayService(Activity activity) {
        return new NexxPlayService(activity);
    }

    private RessortRepository provideRessortRepository() {
        return new RessortRepository(new RessortCache(), new RessortCloud(jsonModule, networkModule.getRessortService()));
    }

    private SearchRepository provideSearchRepository() {
        return new SearchRepository(new SearchCloud(jsonModule, networkModule.getSearchService()));
    }

    private StoryRepository provideStoryRepository() {
        return new StoryRepository(new StoryCache(), new StoryCloud(jsonModule, networkModule.getStoryService()));
    }

    /**
     * Uses the private cached getters, so each of the three repositories is built once and shared
     * with any later use.
     */
    private ConfigResortUseCase provideConfigResortUseCase() {
        return new ConfigResortUseCase(getConfigRepository(), getRessortRepository(), getStoryRepository());
    }

    /**
     * Passes timeoutDuration to the network module unchanged, including null; this class keeps no
     * timeout of its own.
     */
    public void recreateAudioService(Integer timeoutDuration) {
        networkModule.recreateAudioService(timeoutDuration);
    }

}
