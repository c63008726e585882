/*
 * Identical to its base overlay request and only a distinct type; the three functions go to
 * OverlayRequest unchanged.
 */
package app.overlay;

import kotlin.jvm.functions.Function0;

/**
 * Overlay request for the overlay manager used when designVersion is 1.
 */
public final class ModernOverlayRequest extends OverlayRequest {
    public ModernOverlayRequest(Function0 action, Function0 urlSupplier, Function0 pushedState) {
        super(action, urlSupplier, pushedState);
    }
}
