/*
 * Exposes one eagerly created GlobalCacheConfigs as the shared ICacheConfigs; all callers see the
 * same mutable flags.
 */
package tv.calbeto.android.play.system.cache.configs;

public class GlobalCacheConfigsProvider {

    private static final ICacheConfigs instance = new GlobalCacheConfigs();

    private GlobalCacheConfigsProvider(){}

    public static ICacheConfigs get() {
        return instance;
    }
}
