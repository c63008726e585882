/*
 * Splits one paywall screen into per-platform text lists, ios and android, each a JSON array of
 * ApiPaywallScreenOS.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiPaywallScreen {
	@SerializedName("ios")
	@Expose
	private List<ApiPaywallScreenOS> ios;

	@SerializedName("android")
	@Expose
	private List<ApiPaywallScreenOS> android;
}
