/*
 * One iframe entry with a position, source and ratio. pos is boxed and stays null when absent.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.SerializedName;

public class ApiIframe {
	@SerializedName("pos")
	private Integer pos;

	@SerializedName("src")
	private String src;

	@SerializedName("ratio")
	private String ratio;
}
