/*
 * Turns a NexxLayout click into one of two NexxTVControllerView static calls, chosen by the mode
 * fixed at construction: mode 0 enables language selection, and any other mode hides open
 * overlays.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllerActionListener implements NexxLayout.OnClickListener {
    public final int mode;
    public final NexxTVControllerView controllerView;

    public TvControllerActionListener(NexxTVControllerView nexxTVControllerView, int mode) {
        this.mode = mode;
        this.controllerView = nexxTVControllerView;
    }

    @Override // tv.calbeto.android.play.control.NexxLayout.OnClickListener
    public final void onClick() {
        switch (this.mode) {
            case 0:
                NexxTVControllerView.invokeEnableLanguagesSelection(this.controllerView);
                break;
            // Any nonzero mode, negative values included, falls through to hiding overlays.
            default:
                NexxTVControllerView.invokeHideOpenOverlays(this.controllerView);
                break;
        }
    }
}
