/*
 * Retrofit interface that returns the story answer as an untyped JsonElement, to be parsed later.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Story teasers of a ressort, as raw JSON that StoryTransformer parses.
 */
public interface StoryService {
    @GET
    Observable<JsonElement> getStories(@Url String url);
}
