/*
 * Adapts a text-track target to a single-argument callback: the selector picks which static
 * TextTrackHandler routine receives the target and the accepted value.
 */
package tv.calbeto.android.play.logic.texttracks;

import functions.ValueAcceptor;
import callbacks.TextTrackTarget;

public final class TextTrackAltAcceptor implements ValueAcceptor {

    public final int selector;
    public final TextTrackTarget target;

    public TextTrackAltAcceptor(TextTrackTarget target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object context) {
        // Selector 0 enables captions; every other value, not just 1, changes the track.
        switch (selector) {
            case 0:
                TextTrackHandler.invokeEnableCaptionsCallback(this.target, context);
                return;
            default:
                TextTrackHandler.invokeChangeTrackCallback(this.target, context);
        }
    }
}
