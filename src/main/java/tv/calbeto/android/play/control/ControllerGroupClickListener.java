/*
 * Forwards a click to one of five static VideoControllerView handlers, passing the controller,
 * layout and group captured at construction plus the clicked view. The int given to the
 * constructor is stored as mode and never changes, so one class serves several buttons: modes 0 to
 * 3 each pick a distinct handler, and any other value, negative ones included, goes to
 * runRackEnabledClick.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ControllerGroupClickListener implements View.OnClickListener {
    public final VideoControllerView controller;
    // selects which controller action the click runs
    public final int mode;
    public final RelativeLayout layout;
    public final ViewGroup group;

    public ControllerGroupClickListener(VideoControllerView videoControllerView, RelativeLayout layout, ViewGroup group, int n) {
        this.mode = n;
        this.controller = videoControllerView;
        this.layout = layout;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                VideoControllerView.runRateOverlayClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeLanguagesSelectionPanelClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 2: {
                VideoControllerView.invokeTextTracksPanelClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 3: {
                VideoControllerView.runScenesEnabled27(this.controller, this.layout, this.group, view);
                return;
            }
            // Catches every mode outside 0 to 3, so an unexpected mode runs this handler rather
            // than doing nothing.
            default: {
                VideoControllerView.runRackEnabledClick(this.controller, this.layout, this.group, view);
                return;
            }
        }
    }
}
