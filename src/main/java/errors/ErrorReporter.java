/*
 * Static entry that forwards any throwable to Logger.logException, which logs it at error level.
 */
package errors;

import logging.Logger;

/** Reports a caught exception to the app log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        Logger.logException(e);
    }
}
