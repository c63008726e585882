/*
 * Holds cache flags and the init mode for the process, with defaults of not logged in, cache
 * allowed and NORMAL mode.
 */
package tv.calbeto.android.play.system.cache.configs;

import tv.calbeto.android.play.enums.InitMode;

public class GlobalCacheConfigs implements ICacheConfigs {

    private boolean isLoggedIn = false;
    /**
     * No setter exists for this flag, so it stays true and isUseCache effectively follows
     * useSessionStorage.
     */
    private boolean useCache = true;
    private boolean useSessionStorage = true;

    private InitMode initMode = InitMode.NORMAL;

    public GlobalCacheConfigs(){}

    @Override
    public InitMode getInitMode() {
        return initMode;
    }

    @Override
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    @Override
    public boolean isUseCache() {
        // Caching is on only when both flags are true; for example, setUseSessionStorage(false)
        // makes this false.
        return useCache && useSessionStorage;
    }

    @Override
    public void setInitMode(final InitMode initMode) {
        this.initMode = initMode;
    }

    @Override
    public void setLoggedIn(final boolean loggedIn) {
        this.isLoggedIn = loggedIn;
    }

    @Override
    public void setUseSessionStorage(boolean useSessionStorage) {
        this.useSessionStorage = useSessionStorage;
    }
}
