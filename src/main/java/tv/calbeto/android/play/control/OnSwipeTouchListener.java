/*
 * Turns raw touches on a view into swipe and double-tap callbacks by handing every event to a
 * GestureDetector whose inner listener sorts flings by axis and direction. Subclasses override the
 * empty hook methods. onTouch also calls onDown and onUp directly on press and release, before the
 * detector sees the event. The view given to the constructor is kept so the fling edge checks can
 * use its current width.
 */
package tv.calbeto.android.play.control;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final View view;

    public OnSwipeTouchListener(View view) {
        this.view = view;
        // The detector takes its Context from the view and is created once, so its gesture state
        // carries over from one event to the next.
        gestureDetector = new GestureDetector(view.getContext(), new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            onDown();
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            onUp(view);
        }
        // The detector's result is returned to the view; because GestureListener.onDown returns
        // true, the down event counts as handled and later events of the gesture keep arriving.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onDoubleTapWithCoordinates(float x, float y) {
    }

    public void onUp(View view) {
    }

    public void onDown() {
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both limits are raw pixel values: the finger must travel more than 100 px along the main
         * axis and move faster than 100 px per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                double thumbRangeVerticalPercentage = 0.9;
                // With a 1000 px wide view the bounds are 100 and 900, so a rightward fling
                // starting at x = 50 or a leftward one starting at x = 950 is ignored.
                int minSafeSpaceVertical = (int) (view.getWidth() * 0.1);
                int maxSafeSpaceVertical = (int) (view.getWidth() *  thumbRangeVerticalPercentage);
                // The larger movement picks the axis, so a fling of 150 px right and 120 px down
                // is horizontal; vertical swipes get no edge check.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // A horizontal swipe only counts if it does not start at the edge it moves away from
                        if (e1.getX() >= minSafeSpaceVertical && diffX > 0) {
                            result = true;
                            onSwipeRight();
                        } else if (e1.getX() <= maxSafeSpaceVertical &&  diffX < 0){
                            result = true;
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // If anything throws while the fling is sorted, the trace is printed and the fling
                // is reported as not handled.
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapWithCoordinates(e.getX(), e.getY());
            return true;
        }
    }
}
