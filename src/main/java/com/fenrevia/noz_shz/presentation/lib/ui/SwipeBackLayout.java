/*
 * Lets the user pull the whole layout down so it follows the finger, reports the pull as a
 * fraction of its height, and snaps it back on release. Only the TOP edge with pulling enabled
 * starts a drag. onInterceptTouchEvent takes the gesture once the finger is more than 24 px below
 * its press point and the current scrollable child cannot scroll up; onTouchEvent then moves the
 * layout and reports progress. The scrollable child is fetched lazily from the CurrentPageListener
 * and cached until a new listener is set.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that can be pulled from its drag edge; it reports the drag progress to its listener and
 * springs back when released.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    /** Gets the drag progress (0..1). */
    public interface OnSwipeBackListener {
        void onScrollPercent(float percent);
    }

    /** Gives the scrollable view of the current page. */
    public interface CurrentPageListener {
        View getCurrentScrollView();
    }

    public DragEdge dragEdge = DragEdge.TOP;
    public OnSwipeBackListener swipeBackListener;
    public CurrentPageListener currentPageListener;
    public View scrollChild;
    public View scrollTarget;
    public boolean enablePullToBack = true;
    public boolean shouldEndActivity = true;
    public float lastX, lastY, currentY, distanceX, distanceY;
    /**
     * Raw screen Y of the press, so distances stay right even though the layout itself is
     * translated while dragging.
     */
    public float downY;
    public boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEdge(DragEdge dragEdge) { this.dragEdge = dragEdge; }
    public void setOnSwipeBackListener(OnSwipeBackListener listener) { this.swipeBackListener = listener; }
    public void setShouldEndActivity(boolean shouldEndActivity) { this.shouldEndActivity = shouldEndActivity; }
    public void setEnablePullToBack(boolean enable) { this.enablePullToBack = enable; }

    public void setCurrentPageListener(CurrentPageListener listener) {
        this.currentPageListener = listener;
        // Clears the cached child so the next check asks the new listener.
        this.scrollChild = null;
    }

    private boolean childCanScrollUp() {
        if (scrollChild == null && currentPageListener != null) {
            scrollChild = currentPageListener.getCurrentScrollView();
            // The touch listener is attached only when the child is first cached.
            if (scrollChild != null) scrollChild.setOnTouchListener(new SwipeBackTouchListener(this));
        }
        // The page's view wins over scrollTarget when both exist.
        View target = scrollChild != null ? scrollChild : scrollTarget;
        // canScrollVertically(-1) is true while content sits below its top; a missing view counts
        // as unable, so the drag may start.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && enablePullToBack && dragEdge == DragEdge.TOP) {
            // Example: press at raw Y 300, move to 330 gives 30 > 24, so the layout takes the
            // gesture if the child is at its top.
            dragging = ev.getRawY() - downY > 24 && !childCanScrollUp();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Clamped at 0 so moving above the press never shifts the layout upward.
        float dy = Math.max(0f, ev.getRawY() - downY);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!dragging && enablePullToBack && dragEdge == DragEdge.TOP) dragging = dy > 24 && !childCanScrollUp();
            if (!dragging) return true;
            setTranslationY(dy);
            // Capped at 1 and skipped while the height is 0 to avoid dividing by it: a 250 px pull
            // on a 1000 px layout reports 0.25.
            if (swipeBackListener != null && getHeight() > 0) swipeBackListener.onScrollPercent(Math.min(1f, dy / getHeight()));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the layout returns to rest and progress 0 is reported.
            setTranslationY(0f);
            dragging = false;
            if (swipeBackListener != null) swipeBackListener.onScrollPercent(0f);
        }
        return true;
    }
}
