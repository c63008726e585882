/*
 * Binds a text-track target and a selector into a single-argument callback that forwards the
 * accepted object to one of two static TextTrackHandler routines.
 */
package tv.calbeto.android.play.logic.texttracks;

import functions.ValueAcceptor;
import callbacks.TextTrackTarget;

public final class TextTrackSelectAcceptor implements ValueAcceptor {

    public final int selector;
    public final TextTrackTarget target;

    public TextTrackSelectAcceptor(TextTrackTarget target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        // Only 0 routes to the enable routine; any other selector routes to the change routine.
        switch (selector) {
            case 0:
                TextTrackHandler.invokeEnableCallback(this.target, object);
                return;
            default:
                TextTrackHandler.invokeChangeCallback(this.target, object);
        }
    }
}
