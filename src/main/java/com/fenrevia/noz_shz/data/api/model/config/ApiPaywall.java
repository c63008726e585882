/*
 * Holds one paywall entry from the config: whether it is active, provider and method, texts for
 * each screen, the apiProxy strings, device-limit and web cookie keys, and c1 user property names.
 * Each screen list nests ApiPaywallScreen entries, which split into ios and android lists of
 * ApiPaywallScreenOS, so screen text sits three levels down. Primitive flags default to false when
 * absent.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiPaywall {

    /**
     * Primitive, so an entry without the active key reads as inactive.
     */
    @SerializedName("active")
    @Expose
	private boolean active;

	@SerializedName("provider")
	@Expose
	private String provider;

	@SerializedName("method")
	@Expose
	private String method;

	@SerializedName("screen1")
	@Expose
	private List<ApiPaywallScreen> screen1;

	@SerializedName("screenLogin")
	@Expose
	private List<ApiPaywallScreen> screenLogin;

	@SerializedName("screenTestmonat")
	@Expose
	private List<ApiPaywallScreen> screenTestmonat;

    @SerializedName("screenKauf")
    @Expose
    private List<ApiPaywallScreen> screenKauf;

	@SerializedName("apiProxyAuthToken")
	@Expose
	private String apiProxyAuthToken;

	@SerializedName("apiProxyUserLogin")
	@Expose
	private String apiProxyUserLogin;

	@SerializedName("apiProxyCheckEntitlements")
	@Expose
	private String apiProxyCheckEntitlements;

	@SerializedName("inAppAndroidProductIdMonthly")
	@Expose
	private String inAppAndroidProductIdMonthly;

	/**
	 * A list of plain strings, null rather than empty when the key is missing.
	 */
	@SerializedName("allowedEntitlements")
	@Expose
	private List<String> allowedEntitlements;

	@SerializedName("showLoginInMenu")
	@Expose
	private boolean showLoginInMenu;

	/**
	 * timeToLogin and timeToPay are strings, so a JSON number is kept as its text and any
	 * arithmetic needs parsing.
	 */
	@SerializedName("timeToLogin")
	@Expose
	private String timeToLogin;

	@SerializedName("timeToPay")
	@Expose
	private String timeToPay;

	@SerializedName("showRegInMenu")
	@Expose
	private boolean showRegInMenu;

    /**
     * Boxed, unlike the other flags here, so null means the key was not sent.
     */
    @SerializedName("freemiumPaidDefault")
	@Expose
	private Boolean freemiumPaidDefault;

	@SerializedName("registerUrl")
	@Expose
	private String registerUrl;

	@SerializedName("passwordUrl")
	@Expose
	private String passwordUrl;

	@SerializedName("deviceLimitApi")
	@Expose
	private String deviceLimitApi;

	@SerializedName("deviceLimitAuthApi")
	@Expose
	private String deviceLimitAuthApi;

	@SerializedName("webCookieDomain")
	@Expose
	private String webCookieDomain;

	@SerializedName("webCookieSessionId")
	@Expose
	private String webCookieSessionId;

	@SerializedName("webCookieTrackingId")
	@Expose
	private String webCookieTrackingId;

	@SerializedName("webCookieGlobalId")
	@Expose
	private String webCookieGlobalId;

	@SerializedName("c1UserPropertyDateOfFirstInstall")
	@Expose
	private String c1UserPropertyDateOfFirstInstall;

	@SerializedName("c1UserPropertyDateOfFirstLogin")
	@Expose
	private String c1UserPropertyDateOfFirstLogin;
}
