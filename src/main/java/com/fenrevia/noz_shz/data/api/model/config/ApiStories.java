/*
 * Holds the stories settings from the config's stories array: a show flag that stays null when
 * absent, and the story URL.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStories {
	@SerializedName("showStories")
	@Expose
	private Boolean showStories;
	@SerializedName("storyUrl")
	@Expose
	private String storyUrl;
}
