/*
 * Deferred task that, when run, stores the captured value into the captured holder's target field,
 * replacing any earlier value.
 */
package app.compat;

public final class AssignRunnable implements Runnable {

    public final TrackingPrefs.Holder callbacks;
    public final Object value;

    public AssignRunnable(TrackingPrefs.Holder callbacks, Object value) {
        this.callbacks = callbacks;
        this.value = value;
    }

    @Override
    public final void run() {
        this.callbacks.target = this.value;
    }
}
