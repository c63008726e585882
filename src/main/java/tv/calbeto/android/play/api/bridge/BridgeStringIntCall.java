/*
 * Captures the four arguments of a reaction request, a String, an int, a second String and a
 * float, and replays them to the bridge when call() is invoked.
 */
package tv.calbeto.android.play.api.bridge;

public final class BridgeStringIntCall implements RetrofitApiControllerBridge.RequestCall {
    public final RetrofitApiControllerBridge bridge;

    public final int intArg;
    public final float floatArg;
    public final String stringArg1;
    public final String stringArg2;
    // Chooses which bridge request call() performs
    final public int selector;

    /**
     * Arguments arrive in the order the bridge methods expect and are stored unchanged, with
     * stringArg kept as stringArg1.
     */
    public BridgeStringIntCall(final RetrofitApiControllerBridge bridge,
                               final String stringArg,
                               final int intArg,
                               final String stringArg2,
                               final float floatArg,
                               int selector) {
        this.selector = selector;
        this.bridge = bridge;
        this.stringArg1 = stringArg;
        this.intArg = intArg;
        this.stringArg2 = stringArg2;
        this.floatArg = floatArg;
    }

    @Override
    public final Object call() {
        // Selector 0 runs removeReaction; any other value runs addReaction, both with the four
        // arguments in their stored order.
        switch (selector) {
            case 0:
                return this.bridge.removeReaction(this.stringArg1, this.intArg, this.stringArg2, this.floatArg);
            default:
                return this.bridge.addReaction(this.stringArg1, this.intArg, this.stringArg2, this.floatArg);
        }
    }
}
