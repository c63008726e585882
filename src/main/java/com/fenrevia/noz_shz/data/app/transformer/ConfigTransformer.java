/*
 * Builds the app Config from the API config by writing its config part to JSON text and parsing
 * that text back as Config, which costs a full serialization on each call.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * API config to app config: both use the same JSON keys, so the JSON module maps one onto the
 * other.
 */
public class ConfigTransformer {
    public static Config transform(JsonModule jsonModule, ApiRootConfig rootConfig) {
        return jsonModule.fromJson(jsonModule.toJson(rootConfig.config), Config.class);
    }
}
