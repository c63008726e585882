/*
 * Requests focus on a view from a ViewTreeObserver draw callback, so the request repeats on every
 * draw while registered; mode 0 casts the view to Button, any other mode to NexxTVView and focuses
 * its play control.
 */
package tv.calbeto.android.play.control.tv;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

public final class TvFocusOnDrawListener implements ViewTreeObserver.OnDrawListener {
    public final int mode;
    public final View view;

    public TvFocusOnDrawListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        switch (this.mode) {
            case 0:
                ((Button) this.view).requestFocus();
                break;
            default:
                ((NexxTVView) this.view).requestPlayFocus();
                break;
        }
    }
}
