package app.auth.usecase;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Collects each result of a flow (Flow.onEach) into the action; the second argument is not used. */
public final class ActionResultHandler implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Consumer action;

    public ActionResultHandler(Consumer action, Object unused) {
        this.action = action;
    }

    @Override
    public Object invoke(Object result, Continuation<? super Unit> continuation) {
        try {
            action.accept(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
