/*
 * Tracks raw touch movement for a SwipeBackLayout and turns pull-to-back on or off depending on
 * whether the latest move was mostly vertical or mostly horizontal. The drag edge's ordinal
 * decides which direction counts.
 */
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
            // A down event only sets the reference point for the first move.
            layout.lastY = event.getRawY();
            layout.lastX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            layout.currentY = event.getRawY();
            float currentX = event.getRawX();

            // Distances are measured against the previous event rather than the down point, and
            // that point moves forward on each move.
            layout.distanceY = Math.abs(layout.currentY - layout.lastY);
            layout.lastY = layout.currentY;
            layout.distanceX = Math.abs(currentX - layout.lastX);
            layout.lastX = currentX;

            // the drag edge decides whether a preliminary vertical check is made
            switch (layout.dragEdge.ordinal()) {
                // For ordinals 0 and 2, pull-to-back is on when horizontal movement wins. For
                // example, dx 10 and dy 3 enables it.
                case 0:
                case 2:
                    break;
                // For ordinals 1 and 3, vertical movement has to win instead. For example, dy 10
                // and dx 3 enables it.
                case 1:
                case 3:
                    layout.setEnablePullToBack(layout.distanceY > layout.distanceX);
                    return false;
                // Any other ordinal leaves the pull-to-back setting unchanged.
                default:
                    return false;
            }
            // This call runs only for cases 0 and 2; cases 1 and 3 return before reaching it.
            layout.setEnablePullToBack(layout.distanceY < layout.distanceX);
        }
        // The event is never consumed, so the view keeps its normal touch handling.
        return false;
    }
}
