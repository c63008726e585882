/*
 * Declares an empty outer interface whose nested Callback2 receives one CallResult of T.
 */
package app.callback;

public interface ResultListener<T> {
    interface Callback2<T> {
        void onResult(callback.CallResult<T> result);
    }
}
