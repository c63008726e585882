/*
 * Extra paywall entry: an id with its list of Android text and link sets.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class AdditionalPaywall {
    public String id;
    public List<AdditionalPaywallAndroid> android;
}
