/*
 * Single-method wrapper through which a finished call hands over its value.
 */
package callback;

/** The outcome of a finished call, handed to a ResultListener.Callback2. */
public interface CallResult<T> {
    T get();
}
