/*
 * Keeps the last saved Config in memory, writes each saved config through to ConfigStore, and
 * offers save, clear and get as lazy Rx sources whose bodies run only when subscribed.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.fenrevia.noz_shz.data.app.model.config.Config;


public class ConfigCache {
    private final ConfigStore configStore;
    private Config configCache = null;

    public ConfigCache(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public Observable<Config> save(Config config) {
        return Observable.create(emitter -> {
            configCache = config;
            // Persisting happens on every subscription to save, so each subscriber writes the
            // config to shared preferences again.
            configStore.persistConfig(config);
            emitter.onNext(configCache);
            emitter.onComplete();
        });
    }

    public Completable clear() {
        return Completable.create(emitter -> {
            configCache = null;
            emitter.onComplete();
        });
    }

    public Observable<Config> get() {
        return Observable.create(emitter -> {
            // Emits zero or one item: a cleared or never-saved cache completes empty, which lets
            // ConfigRepository fall back to the server through switchIfEmpty.
            if (configCache != null) {
                emitter.onNext(configCache);
            }
            emitter.onComplete();
        });
    }
}
