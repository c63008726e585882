/*
 * Adds no behaviour of its own; it passes the action, the URL supplier and the pushed-state
 * function unchanged to OverlayRequest.
 */
package app.overlay;

import kotlin.jvm.functions.Function0;

/**
 * Overlay request for the overlay manager used when designVersion is not 1.
 */
public final class LegacyOverlayRequest extends OverlayRequest {
    public LegacyOverlayRequest(Function0 action, Function0 urlSupplier, Function0 pushedState) {
        super(action, urlSupplier, pushedState);
    }
}
