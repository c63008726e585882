/*
 * Serves two callback roles with one stored int: a task run against a controller, and a value
 * supplier that reads an int setting from a SharedPreferencesWrapper by key.
 */
package androidx.media3.session;

import android.os.Looper;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import concurrent.PendingResult;
import concurrent.SameThreadExecutor;
import emitters.ResultCallback;
import emitters.ValueSetter;
import androidx.media3.common.util.Assertions;

public final class e0_2 implements f0_2.a_2, ValueSetter {
    public final Object c;
    public final Object d;
    public final int a;

    @Override
    public final void d(a0_2 controller) {
        int value = this.a;
        // Controllers that are not connected are skipped without any effect.
        if (controller.isConnected()) {
            n_2 owner = controller.a;
            // Must run on the looper thread returned by owner.T(); otherwise the assertion fails.
            Assertions.checkState(Looper.myLooper() == owner.T());
            PendingResult result = owner.d.e();
            Assertions.checkNotNull(result, "ControllerCallback#onCustomCommand() must not return null");
            // w_2 receives the controller, the result and the stored int, and runs on whichever
            // thread completes the result.
            result.addListener(new w_2(controller, result, value), SameThreadExecutor.INSTANCE);
        }
    }

    public e0_2(SharedPreferencesWrapper wrapper, String key, int value) {
        c = wrapper;
        this.d = key;
        this.a = value;
    }

    @Override
    public final void onResult(ResultCallback emitter) {
        SharedPreferencesWrapper.runGetInt((SharedPreferencesWrapper) c, (String) d, a, emitter);
    }
}
