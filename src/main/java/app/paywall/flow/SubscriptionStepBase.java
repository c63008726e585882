/*
 * Base for subscription steps. Entering binds a dispatching callback (kind 24) and a tagged
 * callback (kind 26) to the flow. Exiting hides progress and then pushes the step onto the router.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.dispatch.DispatchingCallback;
import app.dispatch.TaggedCallback;
import steps.FontSizeStore;
import steps.SubscriptionStep;

public abstract class SubscriptionStepBase implements SubscriptionStep {
	@Override
	public final void enter(FontSizeStore store) {
		DispatchingCallback action = new DispatchingCallback(this, store, 24);
		TaggedCallback callback = new TaggedCallback(this, store, 26);

		PaywallFlow flow = (PaywallFlow) store;
		flow.bind(action, callback);
	}

	@Override
	public final void exit(FontSizeStore store) {
		PaywallFlow flow = (PaywallFlow) store;
		flow.hideProgress();
		flow.router.push(this);
	}
}
