/*
 * Base for paywall steps, which cannot be skipped. Entering binds a PaywallFlowCallback for this
 * step and a dispatching callback (kind 23) to the flow. Exiting hides progress and then pushes
 * the step onto the router.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.dispatch.DispatchingCallback;
import steps.FontSizeStore;
import steps.PaywallStep;

public abstract class PaywallStepBase implements PaywallStep {

	@Override
	public boolean isSkippable() {
		return false;
	}

	@Override
	public final void enter(FontSizeStore store) {
		PaywallFlowCallback action = new PaywallFlowCallback((PaywallFlow) store, this);
		DispatchingCallback callback = new DispatchingCallback(this, store, 23);
		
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
