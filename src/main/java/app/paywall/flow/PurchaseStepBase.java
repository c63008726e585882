/*
 * Base for a purchase step. Entering binds a kind-1 adapter, which passes loaded entitlements to
 * the flow's handleEntitlements, and a CallbackAdapter to the flow. Exiting pushes the step
 * without hiding progress.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.dispatch2.CallbackAdapter;
import steps.FontSizeStore;
import steps.Step;

public abstract class PurchaseStepBase implements Step {
	@Override
	public final void enter(FontSizeStore store) {
		PaywallCallbackAdapter action = new PaywallCallbackAdapter(this, store, 1);
		CallbackAdapter callback = new CallbackAdapter(store, 2);
		PaywallFlow flow = (PaywallFlow) store;
		flow.bind(action, callback);
	}

	@Override
	public final void exit(FontSizeStore store) {
		PaywallFlow flow = (PaywallFlow) store;
		flow.router.push(this);
	}
}
