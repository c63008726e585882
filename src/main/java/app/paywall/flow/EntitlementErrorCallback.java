/*
 * Failure callback for entitlement loading. Kind 0 logs the cached-entitlement error and enters
 * the step again, while any other kind exits the step.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.c1login.C1SessionManager;

import java.util.Objects;

import logging.Logger;

import steps.Step;

public final class EntitlementErrorCallback implements C1SessionManager.VoidCallback {

    public final int kind;
    public final PaywallFlow flow;
    public final Step step;

    public EntitlementErrorCallback(PaywallFlow flow, Step step, int kind) {
	    this.kind = kind;
        this.flow = flow;
        this.step = step;
    }

    // VoidCallback
    @Override
    public final void apply() {
		switch(kind) {
		case 0:
			PaywallFlow flow = this.flow;
			Step step = this.step;
			Objects.requireNonNull(flow);
			Logger.instance.error("Error in c1GetCachedEntitlementsForUser", new Object[0]);
			// The failure does not stop the flow; control goes back to the step's enter with the
			// same flow.
			step.enter(flow);
			break;
		default:
			PaywallFlow flow2 = this.flow;
			Step step2 = this.step;
			Objects.requireNonNull(flow2);
			// Any kind other than 0 skips logging and leaves the step directly.
			step2.exit(flow2);
			break;
		}
    }
}
