/*
 * Gson target that StoryTransformer fills from the raw story JSON; storyTeaser keeps the backend's
 * order.
 */
package com.fenrevia.noz_shz.data.api.model.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The story teasers shown in a ressort's story carousel; null when the backend sends none.
 */
public class ApiRootStories {
    @SerializedName("storyTeaser")
    @Expose
    public List<StoryTeaser> storyTeaser;
}
