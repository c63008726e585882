/*
 * Gson model of one story teaser, holding two strings that are left null when their keys are
 * missing.
 */
package com.fenrevia.noz_shz.data.api.model.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story teaser: its image and the link it opens.
 */
public class StoryTeaser {
    @SerializedName("teaserImg")
    @Expose
    public String teaserImg;

    @SerializedName("link")
    @Expose
    public String link;
}
