/*
 * Map of player environment settings that holds the given domain id under the key "domain".
 */
package com.fenrevia.noz_shz.services;

import java.util.HashMap;

public final class DomainEnvironment extends HashMap<String, Object> {
    public DomainEnvironment(String domainId) {
        put("domain", domainId);
    }
}
