/*
 * Lazily creates one shared session init cache using double-checked locking; the private
 * constructor leaves the static methods as the only entry point.
 */
package tv.calbeto.android.play.system.cache;

import android.content.Context;

import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;
import tv.calbeto.android.play.system.cache.repository.session_init.SessionInitCacheRepository;

public class SessionInitCacheRepositoryProvider {

    private static ISessionInitCache instance;

    public static ISessionInitCache get(final Context context) {

        if (instance == null) {

            synchronized (SessionInitCacheRepositoryProvider.class) {

                if (instance == null) {
                    // The context given on the first call is the one kept; contexts from later
                    // calls are not used.
                    instance = new SessionInitCacheRepository(context);
                }
            }
        }

        return instance;
    }

    private SessionInitCacheRepositoryProvider() {}

    public static void reset(final Context context) {
        get(context).clear();
    }
}
