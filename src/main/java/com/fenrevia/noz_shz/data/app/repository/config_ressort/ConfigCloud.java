/*
 * Fetches the config from ConfigService, choosing the test or the regular endpoint by a stored
 * preference flag. It converts each API response with ConfigTransformer and passes the converted
 * config to C1SessionManager.saveTrackingConfig before sending it downstream. The static invoke
 * methods run the same conversion on a given instance for callers outside this class.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Observable;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.transformer.ConfigTransformer;

import app.c1login.C1SessionManager;

public class ConfigCloud {
    private final ConfigService service;
    private final JsonModule jsonModule;
    private final SharedPreferencesModule sharedPreferencesModule;

    public ConfigCloud(JsonModule jsonModule, ConfigService service, SharedPreferencesModule sharedPreferencesModule) {
        this.jsonModule = jsonModule;
        this.service = service;
        this.sharedPreferencesModule = sharedPreferencesModule;
    }

    @SuppressWarnings("WeakerAccess")
    public Observable<Config> get() {
        // The flag is read synchronously, defaulting to false, each time get() is called, so the
        // endpoint is fixed when the Observable is built, not when it is subscribed.
        if (sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", false)) {
            return service.getConfigTest().map(this::transformSecond);
        } else {
            return service.getConfig().map(this::transformFirst);
        }
    }

    private Config transformFirst(ApiRootConfig rootConfig) {
        // Tracking config is saved as a side effect of mapping, once per emitted response and
        // before ConfigRepository hands the config to the cache.
        Config config = ConfigTransformer.transform(jsonModule, rootConfig);
        C1SessionManager.saveTrackingConfig(config);
        return config;
    }

    private Config transformSecond(ApiRootConfig rootConfig) {
        // Same steps as transformFirst, applied to responses from the test endpoint.
        Config config = ConfigTransformer.transform(jsonModule, rootConfig);
        C1SessionManager.saveTrackingConfig(config);
        return config;
    }

    public ConfigService getService() {
        return service;
    }

    // Static forms of the two transforms, for the mapping callback classes (ResponseMapper, ...).
    public static Config invokeGetFirst(ConfigCloud cloud, ApiRootConfig rootConfig) {
        return cloud.transformFirst(rootConfig);
    }

    public static Config invokeGetSecond(ConfigCloud cloud, ApiRootConfig rootConfig) {
        return cloud.transformSecond(rootConfig);
    }
}
