/*
 * Sends three callback types from one controller view to NexxTVControllerView static entry points.
 * A show/hide-UI flag goes to controller visibility init. A coming-up-next hot spot visibility
 * change goes to the hot spot handler. A click goes to info or captions selection, depending on
 * the mode fixed at construction.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class TvControllerCallbacks implements NexxLayout.OnClickListener, ComingUpNextBarHotSpotView.VisibilityChangeListener, OnHideShowTvUICallback {
    public final int mode;
    public final NexxTVControllerView controllerView;

    public TvControllerCallbacks(NexxTVControllerView nexxTVControllerView, int mode) {
        this.mode = mode;
        this.controllerView = nexxTVControllerView;
    }

    @Override // tv.calbeto.android.play.control.tv.OnHideShowTvUICallback
    public final void execute(boolean z) {
        NexxTVControllerView.invokeInitControllerVisibility(this.controllerView, z);
    }

    @Override // tv.calbeto.android.play.control.NexxLayout.OnClickListener
    public final void onClick() {
        // Mode 0 is the info button; every other value opens captions selection.
        switch (this.mode) {
            case 0:
                NexxTVControllerView.invokeInfoButtonClick(this.controllerView);
                break;
            default:
                NexxTVControllerView.invokeEnableCaptionsSelection(this.controllerView);
                break;
        }
    }

    @Override // tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView.VisibilityChangeListener
    public final void onChange(boolean z) {
        NexxTVControllerView.invokeHotSpotVisibilityChange(this.controllerView, z);
    }
}
