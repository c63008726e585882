/*
 * Maps one entry of the additionalPaywalls array: an id plus a list of Android texts parsed into
 * ApiAdditionalPaywallAndroid.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiAdditionalPaywall {

	@SerializedName("id")
	private String id;
	@SerializedName("android")
	private List<ApiAdditionalPaywallAndroid> android;
}
