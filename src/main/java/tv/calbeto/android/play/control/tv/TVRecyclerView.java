/*
 * A RecyclerView that consumes D-pad down on both key-down and key-up, so that key is not passed
 * on to the default handling; every other key gets the default handling. It also stores a flag
 * that isCatchOnKeyEvent reports only while one of its direct children has focus.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TVRecyclerView extends RecyclerView {

    private boolean catchOnKeyEvent;

    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setCatchOnKeyEvent(boolean catchOnKeyEvent) {
        this.catchOnKeyEvent = catchOnKeyEvent;
    }

    /**
     * True only when the flag is set and a direct child itself holds focus; focus on a deeper
     * descendant inside a child does not count.
     */
    public boolean isCatchOnKeyEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isFocused() && catchOnKeyEvent) {
                return true;
            }
        }
        return false;
    }
}
