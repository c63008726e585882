/*
 * Defines what a TV control layer built on ConstraintLayout must provide: enabling info, rack and
 * history buttons and wiring their click listeners, refreshing the pause/play state, and moving
 * focus between controls from the remote. The four constructors only forward to the matching
 * ConstraintLayout ones, so a subclass can be created from code or inflated from XML.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.calbeto.android.play.control.NexxLayout;

public abstract class ITvControllersView extends ConstraintLayout {
    public ITvControllersView(Context context) {
        super(context);
    }

    public ITvControllersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITvControllersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ITvControllersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setInfoOnClickListener(NexxLayout.OnClickListener onClickListener);

    public abstract void infoButtonEnabled(boolean enabled);

    public abstract void rackEnabled(boolean enabled);

    public abstract void historyEnabled(boolean enabled);

    public abstract void setHistoryOnClickListener(NexxLayout.OnClickListener onClickListener);

    public abstract void setRackClickListener(NexxLayout.OnClickListener onClickListener);

    public abstract void updatePausePlay();

    /**
     * Overload that receives the playing state as an argument, next to the no-argument form above.
     */
    public abstract void updatePausePlay(boolean isPlaying);

    public abstract void requestPlayFocus();

    /**
     * Unlike requestPlayFocus, these two return a boolean for the caller to act on.
     */
    public abstract boolean requestFocusLeft();

    public abstract boolean requestFocusRight();
}
