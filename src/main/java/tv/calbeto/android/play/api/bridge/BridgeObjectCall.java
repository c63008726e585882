/*
 * Stores one untyped argument and a selector, and call() casts the argument to the type the chosen
 * bridge request takes.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.reporting.request.RequestObject;

public final class BridgeObjectCall implements RetrofitApiControllerBridge.RequestCall {
    public final RetrofitApiControllerBridge bridge;
    public final Object argument;
    // Chooses which bridge request call() performs
    final public int selector;

    public BridgeObjectCall(final RetrofitApiControllerBridge bridge, final Object argument, int selector) {
        this.selector = selector;
        this.bridge = bridge;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Selectors 0 and 1 need a Map and any other value needs a RequestObject; a mismatched
        // argument fails with ClassCastException only when call() runs, not at construction.
        switch (selector) {
            case 0:
                return this.bridge.prepareMediaDownload((Map) this.argument);
            case 1:
                return this.bridge.getPaymentItemState((Map) this.argument);
            default:
                return this.bridge.sendReporting((RequestObject) this.argument);
        }
    }
}
