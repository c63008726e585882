/*
 * Holds a map and a selector so that one of two map-taking bridge requests can run later through
 * call().
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

public final class BridgeMapCall implements RetrofitApiControllerBridge.RequestCall {

    public final RetrofitApiControllerBridge bridge;
    public final Map map;
    // Chooses which bridge request call() performs
    public final int selector;

    public BridgeMapCall(final RetrofitApiControllerBridge bridge, final Map map, int selector) {
        this.selector = selector;
        this.bridge = bridge;
        this.map = map;
    }

    @Override
    public final Object call() {
        // Selector 0 runs sessionInit; every other value runs finishMediaDownload on the same map.
        switch (selector){
            case 0:
            return this.bridge.sessionInit(this.map);
            default:
                return this.bridge.finishMediaDownload(this.map);
        }
    }

}
