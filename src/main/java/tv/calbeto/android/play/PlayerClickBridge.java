/*
 * Bridges two callbacks to one NexxPLAY: a layout click toggles full screen, and the Rx Consumer
 * casts the received object to Throwable and hands it to NexxPLAY.handleInitError.
 */
package tv.calbeto.android.play;

import io.reactivex.rxjava3.functions.Consumer;
import tv.calbeto.android.play.control.NexxLayout;

public final class PlayerClickBridge implements NexxLayout.OnClickListener, Consumer {
    public PlayerClickBridge(NexxPLAY initNexxPLAY_9)
    { nexxPlay = initNexxPLAY_9; }

    @Override
    public final void onClick()
    { this.nexxPlay.toggleFullScreen(); }

    @Override
    public final void accept(Object objRef)
    { NexxPLAY.handleInitError(this.nexxPlay, (Throwable) objRef); }
    public final NexxPLAY nexxPlay;
}
