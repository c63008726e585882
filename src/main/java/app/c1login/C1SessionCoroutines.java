package app.c1login;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Exposes callback-based C1 calls as suspending calls; there is no view, so reportError catches
 * the resulting failure and logs it.
 */
public final class C1SessionCoroutines extends C1SessionManager {

    public C1SessionCoroutines(SharedPreferencesModule sharedPreferences) {
        super(sharedPreferences,null);
    }

    // Saves the current coroutine continuation, then delegates to the supplied function.
    // When the callback is called, the saved continuation is resumed. That is, the user
    // provided implementation of the adapted webservice method continues.
    @SuppressWarnings("unchecked")
    public final <T> Object  callAndAwait(Function1<? super ResultCallback<T>, Unit> callc1, Continuation<? super T> continuation) {
        // Resume mode 1 is passed as given; the continuation may be cancelled by onCancel.
        CancellableContinuationImpl<T> results = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        results.initCancellability();
        callc1.invoke((ResultCallback<T>) new ContinuationResultCallback(results));
        // Returns either the suspension marker or an already available result.
        return results.getResult();
    }

    public interface ResultCallback<T> {
        void onSuccess();
        void onFailure(Exception e);
        void onError(Exception e);
        void onCancel();
    }
}
