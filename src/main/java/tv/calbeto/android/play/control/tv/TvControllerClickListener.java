/*
 * Android View click listener that passes the click, a wrapped NexxLayout listener and the clicked
 * View to a NexxTVControllerView static handler: mode 0 routes to revolver cancel, any other mode
 * to big replay.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;

import tv.calbeto.android.play.control.NexxLayout;

public final class TvControllerClickListener implements View.OnClickListener {
    public final int mode;
    public final NexxTVControllerView controllerView;
    public final NexxLayout.OnClickListener listener;

    public TvControllerClickListener(NexxTVControllerView nexxTVControllerView, NexxLayout.OnClickListener onClickListener, int mode) {
        this.mode = mode;
        this.controllerView = nexxTVControllerView;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The wrapped listener is passed through unchanged; what happens to it is up to the chosen
        // handler.
        switch (this.mode) {
            case 0:
                NexxTVControllerView.invokeRevolverCancelClick(this.controllerView, this.listener, view);
                break;
            default:
                NexxTVControllerView.invokeBigReplayClick(this.controllerView, this.listener, view);
                break;
        }
    }
}
