/*
 * Turns view clicks into calls on static VideoControllerView handlers, each receiving the captured
 * controller and the clicked view. One class serves seven actions, and the selector fixed at
 * construction picks the handler, so a new action needs a new case here rather than a new class.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class ControlBarClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final int switching_field;

    public ControlBarClickListener(final VideoControllerView controllerView, final int switching_field) {
        this.switching_field = switching_field;
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View view) {
        // Values 0 to 5 have explicit cases. 6 and every other value, negative or larger, run the
        // default handler, so an out-of-range selector silently triggers runNextMediaClick52
        // instead of failing.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runInitControllerClick13(this.controllerView, view);
                return;
            }
            case 1: {
                VideoControllerView.runScenesEnabledClick(this.controllerView, view);
                return;
            }
            case 2: {
                VideoControllerView.runInitControllerClick10(this.controllerView, view);
                return;
            }
            case 3: {
                VideoControllerView.invokeRateOverlayClick(this.controllerView, view);
                return;
            }
            case 4: {
                VideoControllerView.invokePreviousMediaClick(this.controllerView, view);
                return;
            }
            case 5: {
                VideoControllerView.invokeInfoButtonClick(this.controllerView, view);
                return;
            }
            default: {
                VideoControllerView.runNextMediaClick52(this.controllerView, view);
            }
        }
    }
}
