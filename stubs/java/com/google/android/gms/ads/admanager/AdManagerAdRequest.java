// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdRequest): only the members the app calls.
package com.google.android.gms.ads.admanager;

import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request with its custom targeting. */
public final class AdManagerAdRequest {
    /**
     * A public map here; the real request gives its targeting only through getCustomTargeting, as
     * a Bundle.
     */
    public final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public static final class Builder {
        private final Map<String, String> targeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            targeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(targeting);
        }
    }
}
