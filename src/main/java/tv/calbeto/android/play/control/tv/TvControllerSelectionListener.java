/*
 * Passes a NexxLayout click and a wrapped listener to NexxTVControllerView: mode 0 goes to the
 * button-layout exit handler, any other mode to revolver play. Both fields are final, so each
 * instance keeps one fixed route.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllerSelectionListener implements NexxLayout.OnClickListener {
    public final int mode;
    public final NexxTVControllerView controllerView;
    public final NexxLayout.OnClickListener listener;

    public TvControllerSelectionListener(NexxTVControllerView nexxTVControllerView, NexxLayout.OnClickListener onClickListener, int mode) {
        this.mode = mode;
        this.controllerView = nexxTVControllerView;
        this.listener = onClickListener;
    }

    @Override // tv.calbeto.android.play.control.NexxLayout.OnClickListener
    public final void onClick() {
        switch (this.mode) {
            case 0:
                NexxTVControllerView.invokeButtonLayoutExitClick(this.controllerView, this.listener);
                break;
            default:
                NexxTVControllerView.invokeRevolverPlayClick(this.controllerView, this.listener);
                break;
        }
    }
}
