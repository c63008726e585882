/*
 * Contract for reading and changing cache settings: init mode, login state and whether caching is
 * allowed.
 */
package tv.calbeto.android.play.system.cache.configs;

import tv.calbeto.android.play.enums.InitMode;

public interface ICacheConfigs {

    InitMode getInitMode();

    boolean isLoggedIn();

    boolean isUseCache();

    void setInitMode(InitMode initMode);

    void setLoggedIn(boolean loggedIn);

    void setUseSessionStorage(boolean useSessionStorage);
}
