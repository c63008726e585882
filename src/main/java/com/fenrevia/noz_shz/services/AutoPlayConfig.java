/*
 * Map of player configuration options that turns on autoplay by putting 1 under the key
 * "autoPlay".
 */
package com.fenrevia.noz_shz.services;

import java.util.HashMap;

public final class AutoPlayConfig extends HashMap<String, Object> {
    public AutoPlayConfig() {
        put("autoPlay", 1);
    }
}
