/*
 * Collects the state of one startup or login attempt: the step that is running, the stages that
 * completed and the exceptions seen. It renders these as numbered lines for a debug report.
 */
package app.c1login;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SessionDebugInfo {

    /**
     * Renders the full stack trace as text, or returns null for a null throwable.
     */
    public static String stackTraceOf(Throwable throwable) {
        StringWriter stringBuffer = null;
        if (throwable != null) {
            stringBuffer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringBuffer);
            throwable.printStackTrace(printWriter);
        }
        return stringBuffer != null ? stringBuffer.toString() : null;
    }

    public String processingFunction;
    public boolean configLoaded;
    public boolean deviceRegistered;

    public boolean c1ServiceSessionValidated;

    // The first exception that occurred.
    public Exception firstException;

    // The last exception that occurred.
    public Exception lastException;

    // Saved network error.
    public Throwable networkError;

    /** The config request failed: recorded, and kept as the network error that the splash shows. */
    public final void setError(Exception exception) {
        recordException(exception);
        networkError = exception;
    }

    /**
     * Keeps the earliest exception in firstException, while lastException always tracks the
     * newest; after one call both refer to the same exception.
     */
    public final void recordException(Exception exception) {
        if (firstException == null) {
            firstException = exception;
        }
        lastException = exception;
    }

    /**
     * Lists the fields numbered 0 to 6, separated by ",\n", with exceptions shown as stack traces
     * and missing ones as "null".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("--- 0) processingFunction: ").append(processingFunction).append(",\n");
        sb.append("--- 1) isConfigLoaded: " + this.configLoaded).append(",\n");
        sb.append("--- 2) isDeviceRegistered: " + this.deviceRegistered).append(",\n");
        sb.append("--- 3) isC1ServiceSessionValidated: " + this.c1ServiceSessionValidated).append(",\n");
        sb.append("--- 4) firstException: " + stackTraceOf(firstException)).append(",\n");
        sb.append("--- 5) lastException: " + stackTraceOf(lastException)).append(",\n");
        sb.append("--- 6) networkError: " + stackTraceOf(networkError));
        return sb.toString();
    }
}
