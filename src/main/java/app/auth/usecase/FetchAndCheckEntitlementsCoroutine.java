/*
 * Coroutine body that handles one Result2 from an entitlement check. It turns the result into an
 * EntitlementsState, posts it to the view model's secondaryState, and reports a status code to an
 * RxJava Consumer. create copies the view model and callback into a fresh instance that holds the
 * value, and invoke runs that instance at once. invokeSuspend never suspends, because every branch
 * completes synchronously.
 */
package app.auth.usecase;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.fenrevia.noz_shz.plenigo.AuthViewModel$fetchAndCheckUserEntitlements$2", f = "AuthViewModel.kt", l = {}, m = "invokeSuspend")
public final class FetchAndCheckEntitlementsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final io.reactivex.functions.Consumer<Integer> callback;
    public Object result;
    public final AuthViewModel viewModel;

    public FetchAndCheckEntitlementsCoroutine(AuthViewModel viewModel, io.reactivex.functions.Consumer<Integer> callback, Continuation<? super FetchAndCheckEntitlementsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        FetchAndCheckEntitlementsCoroutine coroutine = new FetchAndCheckEntitlementsCoroutine(this.viewModel, this.callback, (Continuation) continuation);
        // The value must be stored before invokeSuspend reads it from this field. An instance
        // built by the constructor alone has a null result and matches no branch.
        coroutine.result = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((FetchAndCheckEntitlementsCoroutine) (Object) create((Result2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resume value is a failure, before the stored result is read.
            kotlin.ResultKt.throwOnFailure(obj);
            Result2 value = (Result2) this.result;
            if (value instanceof Result2.Loading) {
                // Loading posts isLoading as true with mask 14, which clears data, code and error.
                // The callback is not called.
                this.viewModel.secondaryState.postValue(new EntitlementsState(true, null, null, null, 14));
            } else if (value instanceof Result2.Success) {
                // Success posts the response with mask 13, then reports 200 to the callback.
                this.viewModel.secondaryState.postValue(new EntitlementsState(false, (CheckEntitlementsPostResponse) value.data, null, null, 13));
                this.callback.accept(new Integer(200));
            } else if (value instanceof Result2.Failure) {
                MutableLiveData<EntitlementsState> liveData = this.viewModel.secondaryState;
                String str = value.message;
                // A missing message is replaced by a fixed fallback text.
                String str2 = str == null ? "Unbekannter Fehler" : str;
                Integer code = value.code;
                // Mask 3 keeps code and error and clears loading and data. The callback then
                // receives the failure's own code.
                liveData.postValue(new EntitlementsState(false, null, code, str2, 3));
                this.callback.accept(value.code);
            } else if (value instanceof Result2.Idle) {
                // Idle reports 200 without posting any state.
                this.callback.accept(new Integer(200));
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
