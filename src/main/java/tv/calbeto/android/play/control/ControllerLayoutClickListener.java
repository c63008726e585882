/*
 * Adapts the no-argument NexxLayout click callback to static VideoControllerView handlers, with
 * the selector fixed at construction choosing which one runs.
 */
package tv.calbeto.android.play.control;

public final class ControllerLayoutClickListener implements NexxLayout.OnClickListener
{
    public final VideoControllerView controllerView;
    public final int switching_field;

    public ControllerLayoutClickListener(final VideoControllerView controllerView, final int switching_field) {
        this.switching_field = switching_field;
        this.controllerView = controllerView;
    }

    @Override
    public final void onClick() {
        // Only selector 1 takes a distinct path. 0 and every other value run the same
        // triggerHapticFeedback handler, so the case 0 branch and the default behave alike.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.triggerHapticFeedback(this.controllerView);
                return;
            }
            case 1: {
                VideoControllerView.invokeInfoOverlayDirect(this.controllerView);
                return;
            }
            default: {
                VideoControllerView.triggerHapticFeedback(this.controllerView);
            }
        }
    }
}
