/*
 * Dispatches a click by mode either to a rate overlay item handler on VideoControllerView or to a
 * text track button handler on NexxTVControllerView, casting the two stored values to the types
 * each handler expects.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import tv.calbeto.android.play.control.tv.NexxTVControllerView;

public final class TvControllerClickListener implements View.OnClickListener {
    public final VideoControllerView controller;
    // selects which controller action the click runs
    public final int mode;
    public final Object value;
    public final Object extra;

    public TvControllerClickListener(VideoControllerView videoControllerView, Object object, Object object2, int n) {
        this.mode = n;
        this.controller = videoControllerView;
        this.value = object;
        this.extra = object2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Nonzero modes cast the controller to NexxTVControllerView, so they need a listener
            // built with that subclass; any other controller type makes the click throw
            // ClassCastException.
            default: {
                NexxTVControllerView.invokeTextTrackButtonClick((NexxTVControllerView) this.controller, (RadioButton) this.value, (NexxLayout.OnClickListener) this.extra, view);
                return;
            }
            case 0: 
        }
        VideoControllerView.runRateOverlayItemClick(this.controller, (String) this.value, (List) this.extra, view);
    }
}
