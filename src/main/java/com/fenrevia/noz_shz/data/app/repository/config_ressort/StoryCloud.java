/*
 * Fetches stories from StoryService by URL as raw JSON and turns each response into ApiRootStories
 * with StoryTransformer and the shared JsonModule.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.Observable;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.api.service.StoryService;
import com.fenrevia.noz_shz.data.app.transformer.StoryTransformer;

public class StoryCloud {
    private final StoryService service;
    private final JsonModule jsonModule;

    public StoryCloud(JsonModule jsonModule, StoryService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<ApiRootStories> get(String url) {
        // The service hands back an untyped JsonElement, so all parsing into the story model
        // happens in this map step, once per response.
        return service.getStories(url).map(this::transformStories);
    }

    private ApiRootStories transformStories(JsonElement jsonElement) {
        return StoryTransformer.transform(jsonModule, jsonElement);
    }

    // Static form of the transform, for the mapping callback classes.
    public static ApiRootStories parseStories(StoryCloud cloud, JsonElement jsonElement) {
        // Runs the same conversion as get on a JsonElement obtained elsewhere.
        return cloud.transformStories(jsonElement);
    }
}
