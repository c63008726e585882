/*
 * Forwards a click, with the stored text and item list, to one of two VideoControllerView list
 * handlers picked by mode: mode 0 runs the text tracks handler and every other mode runs the trick
 * play handler.
 */
package tv.calbeto.android.play.control;

import android.view.View;

import java.util.List;

public final class TrackListClickListener implements View.OnClickListener {
    public final VideoControllerView controller;
    // selects which controller action the click runs
    public final int mode;
    public final String text;
    public final List items;

    public TrackListClickListener(VideoControllerView videoControllerView, String string, List list, int n) {
        this.mode = n;
        this.controller = videoControllerView;
        this.text = string;
        this.items = list;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                VideoControllerView.invokeEnableTrickPlayListClick(this.controller, this.text, this.items, view);
                return;
            }
            // The empty case 0 exits the switch so the call below runs.
            case 0: 
        }
        VideoControllerView.invokeEnableTextTracksListClick(this.controller, this.text, this.items, view);
    }
}
