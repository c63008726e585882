/*
 * Non-instantiable holder for the nested Logger interface that receives throwables.
 */
package errors;

/** Error reporting hooks. */
public final class ErrorReporting {
    private ErrorReporting() {
    }

    /** Logs an error. */
    public interface Logger {
        void logError(Throwable throwable);
    }
}
