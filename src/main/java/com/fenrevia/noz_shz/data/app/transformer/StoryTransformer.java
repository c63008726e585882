/*
 * Parses a raw story JsonElement into ApiRootStories by turning it into JSON text and reading that
 * with JsonModule.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

/**
 * Raw story JSON to the root stories model.
 */
public class StoryTransformer {
    public static ApiRootStories transform(JsonModule jsonModule, JsonElement jsonElement) {
        return jsonModule.fromJson(jsonElement.toString(), ApiRootStories.class);
    }
}
