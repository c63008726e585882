/*
 * Static container for a lifecycle-callbacks type that carries a target reference.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Holder of the lifecycle callbacks registered while an activity is recreated. */
public final class TrackingPrefs {
    private TrackingPrefs() {
    }

    /** Activity lifecycle callbacks with the object they were registered for. */
    public static class Holder implements Application.ActivityLifecycleCallbacks {
        /**
         * Set by whoever registers the holder. It is never read here.
         */
        public Object target;

        /**
         * Every callback is empty, so registering a Holder has no effect on the activities.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
