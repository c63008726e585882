/*
 * Checks loaded entitlements against the first paywall entry of the emitted Config. When
 * C1SessionManager.hasEntitlement accepts them, the flow finishes and the step completes.
 * Otherwise kind 0 hides progress and shows an error, while any other kind exits the step.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.c1login.C1SessionManager;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import functions.ResultConsumer;

import java.util.Objects;

import steps.Step;

public final class EntitlementCheckCallback implements ResultConsumer {

    public final int kind;
    public final PaywallFlow flow;
    public final Entitlement[] entitlements;
    public final Step step;

    public EntitlementCheckCallback(PaywallFlow flow, Entitlement[] entitlements, Step step, int kind) {
        this.kind = kind;
        this.flow = flow;
        this.entitlements = entitlements;
        this.step = step;
    }

    @Override
    public final void accept(Object value) {
		switch (kind) {
		case 0:
			PaywallFlow flow = this.flow;
			Entitlement[] entitlements = this.entitlements;
			Step step = this.step;
			Config config = (Config) value;
			Objects.requireNonNull(flow);
			// Only paywall.get(0) is consulted, so the config needs at least one paywall entry.
			if (C1SessionManager.hasEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
				flow.finishFlow();
				step.complete();
			} else {
				flow.hideProgress();
				// Kind 0 stays in place with an empty error message instead of leaving the step.
				flow.router.showError("");
			}
			break;
		default:
			flow = this.flow;
			entitlements = this.entitlements;
			step = this.step;
			config = (Config) value;
			Objects.requireNonNull(flow);
			if (C1SessionManager.hasEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
				flow.finishFlow();
				step.complete();
			} else {
				// Other kinds leave through the step's exit, which then decides what the flow does
				// next.
				step.exit(flow);
			}
			break;
		}
    }
}
