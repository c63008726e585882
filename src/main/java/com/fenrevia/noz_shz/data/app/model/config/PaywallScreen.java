/*
 * Pairs the iOS and Android text variants of one paywall screen, each a list of PaywallScreenOS
 * entries stored as given.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class PaywallScreen {

    public final List<PaywallScreenOS> ios;
    public final List<PaywallScreenOS> android;

    public PaywallScreen(List<PaywallScreenOS> ios, List<PaywallScreenOS> android) {
        this.ios = ios;
        this.android = android;
    }
}
