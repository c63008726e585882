/*
 * Persists the Config as JSON under the shared-preferences key "persistent_config" and reads it
 * back, with JsonModule converting in both directions; ConfigCache.save writes through here.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;

public class ConfigStore {
    private final SharedPreferencesModule sharedPreferencesModule;
    private final JsonModule jsonModule;

    public ConfigStore(SharedPreferencesModule sharedPreferencesModule, JsonModule jsonModule) {
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.jsonModule = jsonModule;
    }

    public Config getPersistentConfig() {
        // When nothing was stored, the lookup yields null, and that null is passed to fromJson
        // unchanged.
        String config = sharedPreferencesModule.getStringSynchronously("persistent_config", null);
        return jsonModule.fromJson(config, Config.class);
    }

    public void persistConfig(Config config) {
        sharedPreferencesModule.putStringSynchronously("persistent_config", jsonModule.toJson(config));
    }
}
