/*
 * Base for a login step. Entering binds a tagged action and a kind-0 adapter, which only hides
 * progress, to the flow. Exiting just hides progress.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.dispatch.TaggedCallback;
import steps.FontSizeStore;
import steps.Step;

public abstract class LoginStepBase implements Step {
	@Override
	public final void enter(FontSizeStore store) {
		TaggedCallback action = new TaggedCallback(this, store, 25);
		PaywallCallbackAdapter callback = new PaywallCallbackAdapter(this, store, 0);
		PaywallFlow flow = (PaywallFlow) store;
		flow.bind(action, callback);
	}

	@Override
	public final void exit(FontSizeStore store) {
		PaywallFlow flow = (PaywallFlow) store;
		flow.hideProgress();
	}
}
