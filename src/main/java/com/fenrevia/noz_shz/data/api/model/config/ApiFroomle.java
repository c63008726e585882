/*
 * Holds the Froomle settings of a tracking entry: an active flag that stays null when absent, and
 * the event URL.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFroomle {

	@SerializedName("active")
	@Expose
	private Boolean active;
	@SerializedName("eventUrl")
	@Expose
	private String eventUrl;
}
