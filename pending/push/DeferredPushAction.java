package push;

import kotlin.jvm.functions.Function0;

/** Push action of the other push modes: the open waits for the paywall flow. */
public final class DeferredPushAction extends PushAction {
    public DeferredPushAction(Function0<?> task, Function0<?> url, Function0<?> pushed) {
        super(task, url, pushed);
    }
}
