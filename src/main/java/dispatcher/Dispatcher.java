/*
 * Marker interface whose nested Callback lets a dispatcher close the current dialog.
 */
package dispatcher;

/** Dispatches a screen's dialog actions; its callback is told to close the dialog. */
public interface Dispatcher {
    interface Callback {
        void dismiss();
    }
}
