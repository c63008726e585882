/*
 * A runtime exception whose message-only constructor may also send the message to analytics as an
 * error report; the other constructors only set the message and cause.
 */
package app.runtime;

import java.util.Random;

import app.glue.CallbackDispatcher;
import core.Analytics;

public class ErrorReportException extends RuntimeException {

    public static final int DEFAULT_VALUE = 0;

    public ErrorReportException() {
    }

    public ErrorReportException(String message) {
        super(message);
        if (message == null) {
            return;
        }
        // Only about half of the messages are passed on for error reporting.
        if (AppRuntime.isReady() && new Random().nextInt(100) > 50) {
            Analytics analytics = Analytics.INSTANCE;
            Analytics.checkEnabled(Analytics.ReportType.ErrorReport, new CallbackDispatcher(message, 9));
        }
    }

    public ErrorReportException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorReportException(Throwable cause) {
        super(cause);
    }

    /**
     * Unlike Throwable's default, no class name is prepended, and a null message gives an empty
     * string.
     */
    @Override // java.lang.Throwable
    public String toString() {
        String message = getMessage();
        return message == null ? "" : message;
    }
}
