/*
 * Turns view clicks into calls on static VideoControllerView handlers, passing the controller
 * captured at construction and the clicked view. The selector, also fixed at construction, picks
 * one of seven handlers.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class PlaybackControlClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final int switching_field;

    public PlaybackControlClickListener(final VideoControllerView controllerView, final int switching_field) {
        this.switching_field = switching_field;
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick(final View view) {
        // Values 0 to 5 have their own cases. Any other int, including out-of-range ones, runs
        // runInitControllerClick11, so a bad selector is not reported.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.invokePodcastButtonSetupClick(this.controllerView, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeReactOverlayClick(this.controllerView, view);
                return;
            }
            case 2: {
                VideoControllerView.runNextMediaClick53(this.controllerView, view);
                return;
            }
            case 3: {
                VideoControllerView.invokeStartScreenInfoClick(this.controllerView, view);
                return;
            }
            case 4: {
                VideoControllerView.runInitControllerClick8(this.controllerView, view);
                return;
            }
            case 5: {
                VideoControllerView.invokeNewClickSixteen(this.controllerView, view);
                return;
            }
            default: {
                VideoControllerView.runInitControllerClick11(this.controllerView, view);
            }
        }
    }
}
