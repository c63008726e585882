/*
 * Routes a click to one of two VideoControllerView handlers chosen by mode, handing over four
 * untyped values cast to the types that handler expects. The casts happen only at click time, so
 * the caller must supply objects that match the mode; a non-null value of the wrong type makes the
 * click throw ClassCastException.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.calbeto.android.play.logic.LanguageButton;

public final class LanguageButtonClickListener implements View.OnClickListener {
    public final VideoControllerView controller;
    // selects which controller action the click runs
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public LanguageButtonClickListener(VideoControllerView videoControllerView, Object object, Object object2, Object object3, Object object4, int n) {
        this.mode = n;
        this.controller = videoControllerView;
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Every nonzero mode lands here and casts the values as a list, two position listeners
            // and a string.
            default: {
                VideoControllerView.invokeScenesEnabledClick(this.controller, (List) this.first, (NexxLayout.ChangePositionOnClickListener) this.second, (NexxLayout.ChangePositionOnClickListener) this.third, (String) this.fourth, view);
                return;
            }
            // Mode 0 has an empty case, so control leaves the switch and reaches the call after
            // it.
            case 0: 
        }
        VideoControllerView.invokeAddLanguageListenerClick(this.controller, (View.OnClickListener) this.first, (TextView) this.second, (LanguageButton) this.third, (LinearLayout) this.fourth, view);
    }
}
