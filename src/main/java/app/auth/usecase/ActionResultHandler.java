package app.auth.usecase;

import io.reactivex.functions.Action;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Collects each result of a flow (Flow.onEach): a success runs onSuccess, a failure runs onFailure
 * when one is given; loading and idle results do nothing.
 */
public final class ActionResultHandler implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Action onSuccess;
    public final Action onFailure;

    public ActionResultHandler(Action onSuccess, Action onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public Object invoke(Object result, Continuation<? super Unit> continuation) {
        try {
            if (result instanceof Result2.Success) {
                onSuccess.run();
            } else if (result instanceof Result2.Failure && onFailure != null) {
                onFailure.run();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
