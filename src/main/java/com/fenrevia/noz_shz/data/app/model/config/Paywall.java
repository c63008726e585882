/*
 * Immutable holder for paywall settings from the config. It carries on/off switches, menu flags,
 * web URLs, cookie names, API endpoints, allowed entitlements and the text screens for each
 * paywall step, all stored exactly as passed.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class Paywall {

    /**
     * ConfigConsumer reads this from the first paywall entry: true sends article opening through
     * SubscriptionAccessCheck, false opens the article directly.
     */
    public final boolean active;
    public final String method;
    public final String provider;
    public final boolean freemiumPaidDefault;
    public final String inAppAndroidProductIdMonthly;
    public final boolean showRegInMenu;
    public final boolean showLoginInMenu;
    public final String registerUrl;
    public final String passwordUrl;
    public final String webCookieDomain;

    public final String webCookieTrackingId;

    public final String webCookieGlobalId;
    public final String webCookieSessionId;

    public final String timeToLogin;
    public final String timeToPay;
    /**
     * Each PaywallScreen in these lists splits its texts into iOS and Android variants.
     */
    public final List<PaywallScreen> screen1;
    public final List<PaywallScreen> screenLogin;
    public final List<PaywallScreen> screenTestmonat;
    public final List<PaywallScreen> screenKauf;
    public final String deviceLimitApi;
    public final String deviceLimitAuthApi;
    public final String apiProxyUserLogin;
    public final String apiProxyAuthToken;
    public final String apiProxyCheckEntitlements;
    public final List<String> allowedEntitlements;
    public final String c1UserPropertyDateOfFirstLogin;
    public final String c1UserPropertyDateOfFirstInstall;

    /**
     * The parameter order differs from the field order. The five API endpoint strings and
     * allowedEntitlements come before the four screen lists, so positional callers must follow
     * this list and not the declarations above.
     */
    public Paywall(boolean active, String method, String provider, boolean freemiumPaidDefault, String inAppAndroidProductIdMonthly, boolean showRegInMenu, boolean showLoginInMenu, String registerUrl, String passwordUrl, String webCookieDomain, String webCookieTrackingId, String webCookieGlobalId, String webCookieSessionId, String timeToLogin, String timeToPay, String deviceLimitApi, String deviceLimitAuthApi, String apiProxyUserLogin, String apiProxyAuthToken, String apiProxyCheckEntitlements, List<String> allowedEntitlements, List<PaywallScreen> screen1, List<PaywallScreen> screenLogin, List<PaywallScreen> screenTestmonat, List<PaywallScreen> screenKauf, String c1UserPropertyDateOfFirstLogin, String c1UserPropertyDateOfFirstInstall) {
        this.active = active;
        this.method = method;
        this.provider = provider;
        this.freemiumPaidDefault = freemiumPaidDefault;
        this.inAppAndroidProductIdMonthly = inAppAndroidProductIdMonthly;
        this.showRegInMenu = showRegInMenu;
        this.showLoginInMenu = showLoginInMenu;
        this.registerUrl = registerUrl;
        this.passwordUrl = passwordUrl;

        this.webCookieDomain = webCookieDomain;
        this.webCookieTrackingId = webCookieTrackingId;
        this.webCookieGlobalId = webCookieGlobalId;
        this.webCookieSessionId = webCookieSessionId;

        this.timeToLogin = timeToLogin;
        this.timeToPay = timeToPay;
        this.screen1 = screen1;
        this.screenLogin = screenLogin;
        this.screenTestmonat = screenTestmonat;
        this.screenKauf = screenKauf;

        this.deviceLimitApi = deviceLimitApi;
        this.deviceLimitAuthApi = deviceLimitAuthApi;
        this.apiProxyUserLogin = apiProxyUserLogin;
        this.apiProxyAuthToken = apiProxyAuthToken;
        this.apiProxyCheckEntitlements = apiProxyCheckEntitlements;
        this.allowedEntitlements = allowedEntitlements;
        this.c1UserPropertyDateOfFirstLogin = c1UserPropertyDateOfFirstLogin;
        this.c1UserPropertyDateOfFirstInstall = c1UserPropertyDateOfFirstInstall;
    }
}
