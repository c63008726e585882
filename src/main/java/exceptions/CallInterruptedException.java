/*
 * Checked exception, so callers of an interruptible remote call must handle or declare it.
 */
package exceptions;

/** A remote call was interrupted before it finished; callers treat it like a lost connection. */
public class CallInterruptedException extends Exception {
    public CallInterruptedException() {
    }

    public CallInterruptedException(String message) {
        super(message);
    }
}
