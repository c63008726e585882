/*
 * Collects the tracking settings of one entry in the config's tracking array: Snowplow and Froomle
 * sections as nested lists, Firebase and Google Analytics ids, the c1 values and screen1.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiTracking {

	/**
	 * snowplow and froomle are lists even for one setup, so each key must hold a JSON array.
	 */
	@SerializedName("snowplow")
	@Expose
	private List<ApiSnowPlow> snowplow;

	@SerializedName("firebaseAnalyticsTrackingId")
	@Expose
	private String firebaseAnalyticsTrackingId;

	@SerializedName("googleAnalyticsTrackingId")
	@Expose
	private String googleAnalyticsTrackingId;

	@SerializedName("froomle")
	@Expose
	private List<ApiFroomle> froomle;

	/**
	 * c1Active is boxed and stays null when absent. The c1 URL, service and store values are plain
	 * strings.
	 */
	@SerializedName("c1Active")
	@Expose
	private Boolean c1Active;

	@SerializedName("c1CipBaseUrl")
	@Expose
	private String c1CipBaseUrl;

	@SerializedName("c1ApiBaseUrl")
	@Expose
	private String c1ApiBaseUrl;

	@SerializedName("c1ServiceId")
	@Expose
	private String c1ServiceId;

	@SerializedName("c1Store")
	@Expose
	private String c1Store;

	@SerializedName("screen1")
	@Expose
	private List<ApiTrackingScreen> screen1;
}
