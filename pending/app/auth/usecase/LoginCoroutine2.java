package app.auth.usecase;

import androidx.lifecycle.u_2;

import app.dispatch.MultiCallback;
import app.dispatch.TaggedCallback;

import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import ng.Unit;

import rg.Continuation;

import tg.DebugMetadata;
import tg.SuspendLambda;

import yg.Function2;

import zg.Intrinsics;

@DebugMetadata(c = "com.fenrevia.noz_shz.plenigo.AuthViewModel$login$2", f = "AuthViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoginCoroutine2 extends SuspendLambda implements Function2 {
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
        v6.d_2.i0(obj);
        Result2 value = (Result2) this.result;
        if (value instanceof Result2.Loading) {
            // Mask 62 defaults every field except isLoading, which stays true.
            this.viewModel.mutableState.l(new LoginState(true, null, null, null, false, null, 62));
        } else if (value instanceof Result2.Success) {
            vk.a_2.a.d("Success");
            AuthViewModel viewModel = this.viewModel;
            // Success sets no state here. The value is passed on through a config fetch instead.
            viewModel.subscribeComponent.subscribeT(viewModel.configResortUseCase.getConfig(), new MultiCallback(viewModel, new TaggedCallback(viewModel, value, 23), 22));
        } else if (value instanceof Result2.Failure) {
            u_2<LoginState> liveData = this.viewModel.mutableState;
            String str = value.message;
            String str2 = str == null ? "Unbekannter Fehler" : str;
            Integer num = value.code;
            Boolean bool = value.retryable;
            // A Failure must carry retryable; a null value fails here.
            Intrinsics.checkNotNull(bool);
            boolean booleanValue = bool.booleanValue();
            Exception exception = value.exception;
            // Mask 3 forces isLoading to false and drops data. Bit 16 is not set, so retryable
            // becomes isC1Error.
            liveData.l(new LoginState(false, null, num, str2, booleanValue, exception, 3));
        }
        return Unit.INSTANCE;
    }
}
