/*
 * Static holder of a raw map, created at class load, and one ServiceClient reference.
 */
package registry;

import de.ServiceClient;

import java.util.HashMap;

public final class ServiceRegistry {

    public static final HashMap entries;

    public static ServiceClient client;

    static {
        entries = new HashMap<>();
    }
}
