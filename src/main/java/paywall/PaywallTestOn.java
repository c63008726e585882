/*
 * complete() only invokes the stored Function0 and ignores its result. Every other Step behaviour
 * is inherited from SubscriptionStepBase.
 */
package paywall;

import app.paywall.flow.SubscriptionStepBase;

import kotlin.jvm.functions.Function0;

/**
 * Subscription step that gates the audio player widget (RemoteSettings.variant 1); completing it runs the unlock
 * action.
 */
public final class PaywallTestOn extends SubscriptionStepBase {
    public final Function0 action;

    public PaywallTestOn(Function0 action) {
        this.action = action;
    }

    @Override
    public void complete() {
        action.invoke();
    }
}
