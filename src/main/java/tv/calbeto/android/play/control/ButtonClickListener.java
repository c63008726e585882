/*
 * Routes a click to one of two static VideoControllerView handlers, passing along the Button
 * captured at construction; the int fixed at construction decides which handler every click
 * reaches.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.Button;

public final class ButtonClickListener implements View.OnClickListener
{
    public final Button button;
    public final int switching_field;

    public ButtonClickListener(final Button button, final int switching_field) {
        this.switching_field = switching_field;
        this.button = button;
    }

    @Override
    public final void onClick(final View view) {
        // Zero picks the text-tracks handler; any other value, negative ones included, falls to
        // the default branch.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runEnableTextTracksButton(this.button, view);
                return;
            }
            default: {
                VideoControllerView.invokeLanguagesSelectionButtonClick(this.button, view);
            }
        }
    }
}
