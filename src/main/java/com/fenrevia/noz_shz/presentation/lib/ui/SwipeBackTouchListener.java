package com.fenrevia.noz_shz.presentation.lib.ui;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeBackTouchListener implements View.OnTouchListener {

    public final SwipeBackLayout layout;

    public SwipeBackTouchListener(SwipeBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.lastY = event.getRawY();
            layout.lastX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            layout.currentY = event.getRawY();
            layout.lastX = event.getRawX();

            // Vertical distance is measured from the previous event, not from the start of the
            // gesture.
            layout.distanceY = Math.abs(layout.currentY - layout.lastY);
            layout.lastY = layout.currentY;
            layout.distanceX = Math.abs(0 - layout.lastX);
            layout.lastX = 0;

            // the drag edge decides whether a preliminary vertical check is made
            switch (layout.dragEdge.ordinal()) {
                case 0:
                case 2:
                    break;
                case 1:
                case 3:
                    layout.setEnablePullToBack(layout.distanceY > layout.distanceX);
                    break;
                default:
                    return false;
            }
            // This call always runs after the switch, so it overrides the result set for cases 1
            // and 3.
            layout.setEnablePullToBack(layout.distanceY < layout.distanceX);
        }
        // Always returns false so the touch is not consumed and the view still gets the event.
        return false;
    }
}
