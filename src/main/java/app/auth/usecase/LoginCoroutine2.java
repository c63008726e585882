/*
 * Coroutine body that maps one login Result2 onto the view model's mutableState of LoginState. On
 * success it posts nothing itself; instead it subscribes to the config fetch with callbacks that
 * receive the login result. create binds the value to a fresh instance, invoke runs it at once,
 * and no branch suspends.
 */
package app.auth.usecase;

import androidx.lifecycle.MutableLiveData;

import app.dispatch.MultiCallback;
import app.dispatch.TaggedCallback;

import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.fenrevia.noz_shz.plenigo.AuthViewModel$login$2", f = "AuthViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoginCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final AuthViewModel viewModel;

    public LoginCoroutine2(AuthViewModel viewModel, Continuation<? super LoginCoroutine2> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LoginCoroutine2 coroutine = new LoginCoroutine2(this.viewModel, (Continuation) continuation);
        coroutine.result = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((LoginCoroutine2) (Object) create((Result2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Result2 value = (Result2) this.result;
        if (value instanceof Result2.Loading) {
            // Mask 62 keeps only isLoading, so data, code, error, isC1Error and exception are all
            // cleared.
            this.viewModel.mutableState.postValue(new LoginState(true, null, null, null, false, null, 62));
        } else if (value instanceof Result2.Success) {
            timber.log.Timber.Forest.d("Success");
            AuthViewModel viewModel = this.viewModel;
            // The success value is given to a TaggedCallback wrapped in a MultiCallback, and
            // subscribeT attaches both to the config from configResortUseCase. Any further
            // handling of the login response therefore runs through that subscription.
            viewModel.subscribeComponent.subscribeT(viewModel.configResortUseCase.getConfig(), new MultiCallback(viewModel, new TaggedCallback(viewModel, value, 23), 22));
        } else if (value instanceof Result2.Failure) {
            MutableLiveData<LoginState> liveData = this.viewModel.mutableState;
            String str = value.message;
            String str2 = str == null ? "Unbekannter Fehler" : str;
            Integer num = value.code;
            Boolean bool = value.retryable;
            // A failure must carry a non-null retryable flag, or checkNotNull throws. That flag is
            // stored as isC1Error.
            Intrinsics.checkNotNull(bool);
            boolean booleanValue = bool.booleanValue();
            Exception exception = value.exception;
            // Mask 3 clears isLoading and data and keeps code, error, isC1Error and exception.
            liveData.postValue(new LoginState(false, null, num, str2, booleanValue, exception, 3));
        }
        return Unit.INSTANCE;
    }
}
