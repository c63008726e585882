package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import bf.b_2;
import bf.n_2;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import of.a0_2;

public class ConfigCache {
    private final ConfigStore configStore;
    private Config configCache = null;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    /**
     * The in-memory copy is set and written to preferences before the value is emitted, so
     * subscribers see it only once it is persisted.
     */
    public n_2<Config> save(Config config) {
        return n_2.create(emitter -> {
            configCache = config;
            configStore.persistConfig(config);
            ((a0_2.a_2) emitter).e(configCache);
            ((a0_2.a_2) emitter).c();
        });
    }

    public b_2 clear() {
        return b_2.c(emitter -> {
            configCache = null;
            ((kf.a_2.a_3) emitter).b();
        });
    }

    /**
     * Completes with no value when nothing is cached, which lets callers fall back with
     * switchIfEmpty.
     */
    public n_2<Config> get() {
        return n_2.create(emitter -> {
            if (configCache != null) {
                ((a0_2.a_2) emitter).e(configCache);
            }
            ((a0_2.a_2) emitter).c();
        });
    }
}
