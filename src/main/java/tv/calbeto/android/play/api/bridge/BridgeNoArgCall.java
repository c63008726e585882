/*
 * Defers one of two bridge requests that take no caller arguments until call() is invoked.
 */
package tv.calbeto.android.play.api.bridge;

public final class BridgeNoArgCall implements RetrofitApiControllerBridge.RequestCall {
    // Chooses which bridge request call() performs
    public final int selector;
    public final RetrofitApiControllerBridge bridge;

    public BridgeNoArgCall(final RetrofitApiControllerBridge bridge, int selector) {
        this.selector = selector;
        this.bridge = bridge;
    }

    @Override
    public final Object call() {
        // Selector 0 calls staticSessionInit with a null map; any other value calls keepAlive.
        switch (selector) {
            case 0:
                return this.bridge.staticSessionInit(null);
            default:
                return this.bridge.keepAlive();
        }
    }
}
