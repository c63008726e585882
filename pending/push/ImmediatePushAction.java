package push;

import kotlin.jvm.functions.Function0;

/** Push action of push mode 1: the open may be skipped through at once. */
public final class ImmediatePushAction extends PushAction {
    public ImmediatePushAction(Function0<?> task, Function0<?> url, Function0<?> pushed) {
        super(task, url, pushed);
    }

    @Override
    public boolean isSkippable() {
        return true;
    }
}
