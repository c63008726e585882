/*
 * Turns view clicks into calls on static VideoControllerView handlers, passing the captured
 * controller and the clicked view. The selector stored at construction chooses one of six
 * handlers, and it stays fixed for the life of the listener.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class ControllerButtonClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final int switching_field;

    public ControllerButtonClickListener(final VideoControllerView controllerView, final int switching_field) {
        this.switching_field = switching_field;
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View view) {
        // Selectors 0 to 4 have their own cases and any other int reaches the default. Adding a
        // case therefore changes what some formerly-default values do.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runSeekBackClick(this.controllerView, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeSeekForwardClick(this.controllerView, view);
                return;
            }
            case 2: {
                VideoControllerView.runInitControllerClick12(this.controllerView, view);
                return;
            }
            case 3: {
                VideoControllerView.runInitControllerClick9(this.controllerView, view);
                return;
            }
            case 4: {
                VideoControllerView.invokeNewClickSeven(this.controllerView, view);
                return;
            }
            default: {
                VideoControllerView.runPreviousMediaClick55(this.controllerView, view);
            }
        }
    }
}
