/*
 * Coroutine body that reacts to one logout Result2. Success runs the RxJava Action callback,
 * failure only logs through Timber, and any other value does nothing. create binds the value to a
 * fresh instance, and invoke runs it at once without suspending.
 */
package app.auth.usecase;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.fenrevia.noz_shz.plenigo.AuthViewModel$logout$1", f = "AuthViewModel.kt", l = {}, m = "invokeSuspend")
public final class LogoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final io.reactivex.functions.Action callback;
    public Object result;

    public LogoutCoroutine(io.reactivex.functions.Action callback, Continuation<? super LogoutCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LogoutCoroutine coroutine = new LogoutCoroutine(this.callback, (Continuation) continuation);
        // The value has to be set here, because invokeSuspend reads it from this field and not
        // from its argument.
        coroutine.result = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((LogoutCoroutine) (Object) create((Result2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.ResultKt.throwOnFailure(obj);
            Result2 value = (Result2) this.result;
            if (value instanceof Result2.Success) {
                // Action.run may throw a checked exception, which leaves through the catch below
                // unchanged.
                this.callback.run();
            } else if (value instanceof Result2.Failure) {
                // Only a fixed message is logged; the failure's details are not recorded, and the
                // callback does not run.
                timber.log.Timber.Forest.e("logout error");
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions from the callback without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
