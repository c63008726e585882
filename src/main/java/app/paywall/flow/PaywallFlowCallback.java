/*
 * Drives one paywall step through three callbacks that share the same flow and step. apply()
 * resumes the flow at the step. onEntitlements() fetches the config and passes it, with the
 * entitlements, to a checker. accept() reads the config to decide whether the paywall runs at all.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import androidx.media3.session.PresenterAndPaywallCallbacks;

import app.dispatch.EventDispatcher;

import app.c1login.C1SessionManager;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;


import functions.ResultConsumer;

import java.util.Objects;

import steps.PaywallStep;
import steps.Step;

public final class PaywallFlowCallback
	implements
		C1SessionManager.EntitlementsCallback,
		ResultConsumer,
		C1SessionManager.VoidCallback {

	public final PaywallFlow flow;
	public final Step step;

	public PaywallFlowCallback(PaywallFlow flow2, Step step2) {
		this.flow = flow2;
		this.step = step2;
	}

	// VoidCallback
	@Override
	public final void apply() {
		flow.resume(step);
	}

	// C1SessionManager.EntitlementsCallback
	@Override
	public final void onEntitlements(Entitlement[] entitlements) {
		PaywallFlow flow = this.flow;
		Step step = this.step;
		Objects.requireNonNull(flow);
		// Paywall steps go to an EventDispatcher (kind 5) and other non-null steps to
		// EntitlementCheckCallback kind 0; a null step gets no config request.
		if (step instanceof PaywallStep) {
			PaywallStep paywallStep = (PaywallStep) step;
			flow.subscriber.subscribeT(flow.configSource.getConfig(),
				new EventDispatcher(flow, entitlements, paywallStep, 5));
		} else if (step != null) {
			flow.subscriber.subscribeT(flow.configSource.getConfig(),
				new EntitlementCheckCallback(flow, entitlements, step, 0));
		}
	}

	// ResultConsumer
	@Override
	public final void accept(Object value) {
		PaywallFlow flow = this.flow;
		Step step = this.step;
		Config config = (Config) value;
		Objects.requireNonNull(flow);
		// Only the first paywall entry's active flag is read. When it is set, install timestamps
		// are ensured before the next callback runs; otherwise the flow ends and the step
		// completes.
		if (config.paywall.get(0).active) {
			flow.sessionManager.ensureInstallTimestamps(new PresenterAndPaywallCallbacks(flow, config, step, 6));
		} else {
			flow.finishFlow();
			step.complete();
		}
	}

}
