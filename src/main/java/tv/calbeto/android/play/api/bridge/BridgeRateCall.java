/*
 * Captures an int, a String and a float and passes them, in that order, to the bridge request
 * picked by selector once call() runs.
 */
package tv.calbeto.android.play.api.bridge;

public final class BridgeRateCall implements RetrofitApiControllerBridge.RequestCall {

    public final RetrofitApiControllerBridge bridge;
    public final int intArg;
    public final float floatArg;
    public final String stringArg;
    // Chooses which bridge request call() performs
    final public int selector;

    public BridgeRateCall(final RetrofitApiControllerBridge bridge, final int intArg, final String stringArg, final float floatArg, int selector) {
        this.selector = selector;
        this.bridge = bridge;
        this.intArg = intArg;
        this.stringArg = stringArg;
        this.floatArg = floatArg;
    }

    @Override
    public final Object call() {
        // Selector 0 runs removeLike; every other value, such as 1 or -1, runs addToFavourites
        // with the same arguments.
        switch (selector) {
            case 0:
                return this.bridge.removeLike(this.intArg, this.stringArg, this.floatArg);
            default:
                return this.bridge.addToFavourites(this.intArg, this.stringArg, this.floatArg);
        }
    }
}
