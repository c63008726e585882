/*
 * Single shared reporter that writes breadcrumbs at info level and non-fatal exceptions at error
 * level through Timber.
 */
package crash;

import timber.log.Timber;

/**
 * Crash reporting front: breadcrumbs (log), the context of the next report, and recorded non-fatal exceptions.
 * Reports go to the app log.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private String context;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Timber.i("crash log: %s", message);
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void recordException(Throwable throwable) {
        // The context stays until replaced and tags every later record; with context "feed" the
        // message reads "non-fatal in feed", without one just "non-fatal".
        Timber.e(throwable, "non-fatal%s", context != null ? " in " + context : "");
    }
}
