/*
 * Singleton whose d forwards a format string and arguments to Timber's debug level.
 */
package logging;

import timber.log.Timber;

/** App debug log, a single instance writing through Timber. */
public final class AppLog {
    public static final AppLog INSTANCE = new AppLog();

    public void d(String message, Object... args) {
        Timber.d(message, args);
    }
}
