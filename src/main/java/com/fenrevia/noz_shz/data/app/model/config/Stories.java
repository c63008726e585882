/*
 * Holds whether stories are shown and the URL they load from. showStories is a boxed Boolean and
 * may be null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Stories {

    public final Boolean showStories;
    public final String storyUrl;

    public Stories(Boolean showStories, String storyUrl) {
        this.showStories = showStories;
        this.storyUrl = storyUrl;
    }
}
