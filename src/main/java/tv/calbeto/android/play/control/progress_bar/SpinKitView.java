/*
 * Indeterminate ProgressBar that can be recoloured at runtime. Only the two-argument constructor
 * exists, so it can be inflated from XML but not built from a context alone.
 */
package tv.calbeto.android.play.control.progress_bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The buffering spinner of the loader skins; tinted in the palette's icon colour. */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the given one.
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
