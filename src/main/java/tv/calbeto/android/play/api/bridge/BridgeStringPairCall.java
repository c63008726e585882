/*
 * Defers one of two bridge requests that both take two Strings plus one extra argument, whose
 * required type depends on the selector.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

public final class BridgeStringPairCall implements RetrofitApiControllerBridge.RequestCall {
    public final RetrofitApiControllerBridge bridge;
    public final String firstString;
    public final String secondString;
    public final Object argument;
    // Chooses which bridge request call() performs
    final public int selector;

    public BridgeStringPairCall(final RetrofitApiControllerBridge bridge, final String first, final String second, final Object argument, int selector) {
        this.selector = selector;
        this.bridge = bridge;
        this.firstString = first;
        this.secondString = second;
        this.argument = argument;
    }


    @Override
    public final Object call() {
        // For selector 0 the extra argument must be a Map and goes first; otherwise it must be a
        // String or null and goes last, so the two strings move from second and third position to
        // first and second.
        switch (selector) {
            case 0:
                return this.bridge.getRemoteMediaById((Map) this.argument, this.firstString, this.secondString);
            default:
                return this.bridge.prepareDownload(this.firstString, this.secondString, (String) this.argument);
        }
    }
}
