/*
 * Adapts three callback interfaces onto one NexxTVControllerView. A coming-up-next skip, a layout
 * click and a button visual-feedback request each call the matching static method of that class
 * with the stored view. The clicked button is passed on only for visual feedback.
 */
package tv.calbeto.android.play.control.tv;

import android.widget.Button;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class TvControllerClickForwarder
        implements ComingUpNextBarHotSpotView.SkipListener, NexxLayout.OnClickListener, NexxTVView.VisualFeedbackListener {
    /**
     * Set once in the constructor; every callback acts on this view only.
     */
    public final NexxTVControllerView controllerView;

    public TvControllerClickForwarder(NexxTVControllerView view) {
        controllerView = view;
    }

    @Override
    public void skip() {
        NexxTVControllerView.invokeComingUpNextSkip(controllerView);
    }

    @Override
    public void onClick() {
        NexxTVControllerView.invokeRackEnabledCallback(controllerView);
    }

    @Override
    public void execute(Button button) {
        NexxTVControllerView.invokePerformVisualFeedback(controllerView, button);
    }
}
