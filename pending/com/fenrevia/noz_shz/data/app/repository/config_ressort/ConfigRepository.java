package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import bf.b_2;
import bf.n_2;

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

    /**
     * Any strategy other than the two named ones reads the cache first and falls back to the
     * server.
     */
    public n_2<Config> fetchConfig(DataSourceStrategy strategy) {
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        } else if (strategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)) {
            return getConfigFromCacheOnly();
        } else {
            return getConfigFromCacheFirst();
        }
    }

    /**
     * The server call is built eagerly here but only subscribed when the cache completes empty.
     */
    private n_2<Config> getConfigFromCacheFirst() {
        return cache.get().switchIfEmpty(getConfigFromServerAndCache());
    }

    private n_2<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    /**
     * A server result is always written through the cache, which also persists it to preferences.
     */
    private n_2<Config> getConfigFromServerAndCache() {
        return cloud.get().flatMap(cache::save);
    }

    public b_2 clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return cloud;
    }
}
