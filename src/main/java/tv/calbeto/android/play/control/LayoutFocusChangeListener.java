/*
 * Forwards focus changes on a view to static VideoControllerView handlers, together with the
 * controller and the LinearLayout captured at construction.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.LinearLayout;

public final class LayoutFocusChangeListener implements View.OnFocusChangeListener
{
    public final VideoControllerView controllerView;
    public final LinearLayout layout;
    public final int switching_field;

    public LayoutFocusChangeListener(final VideoControllerView videoControllerView, final LinearLayout linearLayout, final int i) {
        this.switching_field = i;
        this.controllerView = videoControllerView;
        this.layout = linearLayout;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // hasFocus is passed through untouched, so both handlers see focus losses as well as
        // gains. Selector 0 picks runAddTrickPlayButton and any other value picks
        // runAddLanguageButton.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runAddTrickPlayButton(this.controllerView, this.layout, view, hasFocus);
                return;
            }
            default: {
                VideoControllerView.runAddLanguageButton(this.controllerView, this.layout, view, hasFocus);
            }
        }
    }
}
