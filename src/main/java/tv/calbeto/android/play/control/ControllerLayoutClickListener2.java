/*
 * Each click passes the stored controller, layout and group, together with the clicked view, to
 * one static VideoControllerView overlay handler chosen by the fixed mode. Modes 0 to 3 map to the
 * react, podcast, download and info overlay handlers in that order.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ControllerLayoutClickListener2 implements View.OnClickListener {
    public final VideoControllerView controller;
    // selects which controller action the click runs
    public final int mode;
    public final RelativeLayout layout;
    public final ViewGroup group;

    public ControllerLayoutClickListener2(VideoControllerView videoControllerView, RelativeLayout layout, ViewGroup group, int n) {
        this.mode = n;
        this.controller = videoControllerView;
        this.layout = layout;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                VideoControllerView.runReactOverlayClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeShowPodcastOverlayClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 2: {
                VideoControllerView.invokeDownloadOverlayClick(this.controller, this.layout, this.group, view);
                return;
            }
            case 3: {
                VideoControllerView.invokeInfoOverlayPanelClick(this.controller, this.layout, this.group, view);
                return;
            }
            // Any mode other than 0 to 3, negative values included, runs the trick play overlay
            // handler.
            default: {
                VideoControllerView.invokeTrickPlayOverlayClick(this.controller, this.layout, this.group, view);
                return;
            }
        }
    }
}
