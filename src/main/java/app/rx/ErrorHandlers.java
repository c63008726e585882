/*
 * Gathers Rx error consumers that are all one Timber-backed logger: every constant holds the same
 * instance, so whichever a subscription uses, the error is only logged at error level through the
 * planted Timber trees.
 */
package app.rx;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/** Error consumers for Rx subscriptions: each only logs the error (the names are the callers'). */
public final class ErrorHandlers {
    /**
     * The method reference resolves to Timber.e(Throwable). With no tree planted, nothing is
     * written anywhere.
     */
    public static final Consumer<Throwable> logError = Timber::e;
    public static final Consumer<Throwable> ON_ERROR = logError;
    public static final Consumer<Throwable> DEFAULT = logError;
    public static final Consumer<Throwable> ERROR_CONSUMER = logError;
    public static final Consumer<Throwable> defaultErrorHandler = logError;
    public static final Consumer<Throwable> CONFIG_ERROR = logError;
    public static final Consumer<Throwable> SESSIONS_ERROR = logError;
    public static final Consumer<Throwable> LOG = logError;
    public static final Consumer<Throwable> LOG_ERROR = logError;

    /**
     * Private, so only the static constants are ever used.
     */
    private ErrorHandlers() {
    }
}
