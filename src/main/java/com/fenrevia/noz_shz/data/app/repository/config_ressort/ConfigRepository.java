/*
 * Chooses where a Config comes from by DataSourceStrategy. CLOUD_ONLY fetches from the server and
 * saves the result through ConfigCache. TEST_CACHE_ONLY reads the cache alone, and any other
 * strategy reads the cache with the server as fallback.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

public class ConfigRepository {
    private final ConfigCache cache;
    private final ConfigCloud cloud;
    public final ConfigStore store;

    public ConfigRepository(ConfigCache cache, ConfigCloud cloud, ConfigStore store) {
        this.cache = cache;
        this.cloud = cloud;
        this.store = store;
    }

    public Observable<Config> fetchConfig(DataSourceStrategy strategy) {
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        } else if (strategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)) {
            return getConfigFromCacheOnly();
        } else {
            return getConfigFromCacheFirst();
        }
    }

    private Observable<Config> getConfigFromCacheFirst() {
        // The server Observable is assembled here even when the cache has a config, so
        // ConfigCloud.get reads its flag, but it is subscribed only when the cache completes
        // without an item.
        return cache.get().switchIfEmpty(getConfigFromServerAndCache());
    }

    private Observable<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    private Observable<Config> getConfigFromServerAndCache() {
        // Every fetched config passes through cache.save, which stores it in memory and in
        // ConfigStore and then re-emits it.
        return cloud.get().flatMap(cache::save);
    }

    public Completable clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return cloud;
    }
}
