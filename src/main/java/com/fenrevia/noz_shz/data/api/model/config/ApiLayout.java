/*
 * Holds the layout setting ressortHeadlineVersion, an int that reads as 0 when the key is missing.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiLayout {
	@SerializedName("ressortHeadlineVersion")
	@Expose
	private int ressortHeadlineVersion;
}
