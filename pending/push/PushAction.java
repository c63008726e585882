package push;

import app.paywall.flow.PaywallStepBase;
import kotlin.jvm.functions.Function0;

/**
 * Opening a pushed or deep-linked URL as a step of the page's paywall flow: the flow checks access
 * for getUrl() and complete() runs the open task.
 */
public abstract class PushAction extends PaywallStepBase {
    public final Function0<?> task;
    public final Function0<?> url;
    public final Function0<?> pushed;

    protected PushAction(Function0<?> task, Function0<?> url, Function0<?> pushed) {
        this.task = task;
        this.url = url;
        this.pushed = pushed;
    }

    @Override
    public String getUrl() {
        return String.valueOf(url.invoke());
    }

    @Override
    public void complete() {
        task.invoke();
    }
}
