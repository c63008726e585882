/*
 * Deferred task that, when run, unregisters the captured holder from the captured application's
 * activity lifecycle callbacks. This requires TrackingPrefs.Holder to be usable as such a
 * callback.
 */
package app.compat;

import android.app.Application;

public final class UnregisterCallbacksRunnable implements Runnable {

    public final Application application;
    public final TrackingPrefs.Holder callbacks;

    public UnregisterCallbacksRunnable(Application application, TrackingPrefs.Holder callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
