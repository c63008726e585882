/*
 * Final subscription step that stores one no-argument action and invokes it on completion. Step's
 * enter and exit must come from SubscriptionStepBase.
 */
package paywall;

import app.paywall.flow.SubscriptionStepBase;

import kotlin.jvm.functions.Function0;

/**
 * Subscription step that gates the audio player widget (every other RemoteSettings.variant); completing it runs the unlock
 * action.
 */
public final class PaywallTestOff extends SubscriptionStepBase {
    public final Function0 action;

    public PaywallTestOff(Function0 action) {
        this.action = action;
    }

    @Override
    public void complete() {
        // The action's return value is ignored.
        action.invoke();
    }
}
