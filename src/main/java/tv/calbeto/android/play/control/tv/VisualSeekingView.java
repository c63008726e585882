/*
 * Shows a row of seven seek previews: three before the focused one, the focused one, and three
 * after. setThumbsInfo snaps neighbour positions onto a stepWidth grid anchored at startPosition.
 * It loads each thumbnail by putting the position into the URL's {POSITION} token. setTime labels
 * the same slots at fixed second offsets. Out-of-range thumbnail slots are hidden, while time
 * labels are written to every slot.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.VideoControllerView;

public class VisualSeekingView extends ConstraintLayout {

    private static final int POSITION_ZERO = -1;
    /**
     * Marks a slot with no valid position; setupSeekPreviewView hides such slots, while setTime
     * passes -1 to stringForTime unchanged.
     */
    private static final int POSITION_INVALID = -1;

    /**
     * Index 0 is the farthest preview and the last index sits next to the focused one, matching
     * the prev generators, which fill their arrays from the end.
     */
    private List<SeekPreviewView> prevSeekPreviewViewList;
    /**
     * Index 0 sits next to the focused preview; later indexes move further ahead.
     */
    private List<SeekPreviewView> nextSeekPreviewViewList;
    private SeekPreviewView focusedSeekPreviewView;

    private View rootView;

    public VisualSeekingView(Context context) {
        super(context);

        initLayout();
    }

    public VisualSeekingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public VisualSeekingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    public VisualSeekingView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE, so the view takes no layout space while hidden.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setFontColor(NexxLayout.Palette palette) {
        prevSeekPreviewViewList.forEach(previewView -> setPrevFontColor(palette, previewView));
        nextSeekPreviewViewList.forEach(previewView -> setNextFontColor(palette, previewView));

        focusedSeekPreviewView.setFontColor(palette);
    }

    private static void setPrevFontColor(NexxLayout.Palette palette, SeekPreviewView previewView) {
        previewView.setFontColor(palette);
    }

    private static void setNextFontColor(NexxLayout.Palette palette, SeekPreviewView previewView) {
        previewView.setFontColor(palette);
    }

    /**
     * Example with stepWidth 10, startPosition 0, margin 10, maxPosition 75 and focus 50: previous
     * slots get 20, 30 and 40, and next slots get 60, 70 and -1, so the last slot is hidden. The
     * focused thumb is always shown; when focus equals maxPosition it loads the frame one step
     * earlier.
     */
    public void setThumbsInfo(
            String url,
            boolean invert,
            long focusedPosition,
            int maxPosition,
            int stepWidth,
            float startPosition,
            int margin) {
        long[] prevPositions = generatePrevPositions(focusedPosition,
                startPosition,
                stepWidth,
                margin);
        long[] nextPositions = generateNextPositions(focusedPosition,
                startPosition,
                maxPosition,
                stepWidth,
                margin);

        focusedSeekPreviewView.show();
        focusedSeekPreviewView.setThumbUrl(url.replace("{POSITION}",
                        String.valueOf(focusedPosition == maxPosition ? focusedPosition
                                - stepWidth : focusedPosition)),
                invert,
                false);

        for (int i = 0; i < prevSeekPreviewViewList.size(); i++) {
            setupSeekPreviewView(prevSeekPreviewViewList.get(i),
                    prevPositions[i],
                    url,
                    invert);
        }

        for (int i = 0; i < nextSeekPreviewViewList.size(); i++) {
            setupSeekPreviewView(nextSeekPreviewViewList.get(i),
                    nextPositions[i],
                    url,
                    invert);
        }
    }

    /**
     * Labels are in milliseconds. With focus 15000, start 0, threshold 10 and max 90000, previous
     * labels come from -1, -1 and 5000, and next labels from 25000, 35000 and 45000. Next values
     * clamp to max, so near the end several labels can show the same time.
     */
    public void setTime(
            int maxPosition,
            float startPosition,
            int seekThresholdSeconds,
            long focusedPosition,
            String labelTimeFormat) {
        long[] prevPositions = generatePrevTimePositions(focusedPosition,
                startPosition,
                seekThresholdSeconds);

        long[] nextPositions = generateNextTimePositions(focusedPosition,
                maxPosition,
                seekThresholdSeconds);

        focusedSeekPreviewView.setText(VideoControllerView.stringForTime(focusedPosition), labelTimeFormat);

        for (int i = 0; i < prevSeekPreviewViewList.size(); i++) {
            prevSeekPreviewViewList.get(i)
                    .setText(VideoControllerView.stringForTime(prevPositions[i]), labelTimeFormat);
        }

        for (int i = 0; i < nextSeekPreviewViewList.size(); i++) {
            nextSeekPreviewViewList.get(i)
                    .setText(VideoControllerView.stringForTime(nextPositions[i]), labelTimeFormat);
        }
    }

    /**
     * Each call sets the slot's visibility fully, so a slot hidden in one update reappears when a
     * later update gives it a valid position.
     */
    private void setupSeekPreviewView(SeekPreviewView seekPreviewView,
            long position,
            String url,
            boolean invert) {
        if (position == POSITION_INVALID) {
            seekPreviewView.hide();
        } else {
            seekPreviewView.show();
            seekPreviewView.setThumbUrl(url.replace("{POSITION}",
                            String.valueOf(position)),
                    invert,
                    false);
        }
    }

    /**
     * The first step rounds (focus + margin) down to the grid, so margin decides whether the first
     * neighbour of an on-grid focus is itself or the next point: focus 50 with step 10 gives 50
     * for margin 5 and 60 for margin 10. Each later slot adds one step. A value equal to max is
     * shown as max - stepWidth, and any value above max becomes invalid.
     */
    private long[] generateNextPositions(long focusedPosition,
            float startPosition,
            int max,
            int stepWidth,
            int margin) {
        long[] positions = new long[nextSeekPreviewViewList.size()];

        // next number
        long next = focusedPosition;
        for (int i = 0; i < positions.length; i++) {
            next = i == 0
                    ? (long) (startPosition + stepWidth * Math.floor((next + margin) / (float) stepWidth))
                    : next + stepWidth;
            if (next <= max) {
                positions[i] = next == max ? max - stepWidth : next;
            } else {
                positions[i] = POSITION_INVALID;
            }
        }

        return positions;
    }

    /**
     * The array length comes from the prev list, which holds three views like the next list.
     * Values are never marked invalid; they stop growing at max.
     */
    private long[] generateNextTimePositions(long focusedPosition,
            int max,
            int seekThresholdSeconds) {
        long[] positions = new long[prevSeekPreviewViewList.size()];

        long next = focusedPosition;
        long seekThresholdMillis = TimeUnit.SECONDS.toMillis(seekThresholdSeconds);
        for (int i = 0; i < positions.length; i++) {
            next += seekThresholdMillis;
            next = Math.min(next, max);

            positions[i] = next;
        }

        return positions;
    }

    /**
     * Walks backwards from focus, snapping (value - margin) down to the grid at each step and
     * filling from the last index, so the nearest earlier point sits next to the focused slot.
     * Focus 50, step 10, margin 10 and start 0 give 20, 30, 40; points below startPosition become
     * invalid.
     */
    private long[] generatePrevPositions(long focusedPosition,
            float startPosition,
            int stepWidth,
            int margin) {
        long[] positions = new long[prevSeekPreviewViewList.size()];

        long next;
        // prev number
        next = focusedPosition;
        for (int i = positions.length - 1; i >= 0; i--) {
            next = (long) (startPosition + stepWidth * Math.floor((next - margin) / (float) stepWidth));
            positions[i] = next >= startPosition ? next : POSITION_INVALID;
        }

        return positions;
    }

    /**
     * Same backward fill as generatePrevPositions, but with exact offsets converted from seconds
     * to milliseconds instead of grid snapping.
     */
    private long[] generatePrevTimePositions(
            long focusedPosition,
            float startPosition,
            int seekThresholdSeconds) {
        long[] positions = new long[prevSeekPreviewViewList.size()];

        long next = focusedPosition;
        long seekThresholdMillis = TimeUnit.SECONDS.toMillis(seekThresholdSeconds);
        for (int i = positions.length - 1; i >= 0; i--) {
            next -= seekThresholdMillis;
            positions[i] = next >= startPosition ? next : POSITION_INVALID;
        }

        return positions;
    }

    /**
     * The layout is inflated unattached and then added; createSeekPreviewViewList must run after,
     * because its lookups search rootView.
     */
    private void initLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.visual_seeking_layout,
                this,
                false);
        addView(rootView);

        createSeekPreviewViewList();
    }

    /**
     * Layout ids 1 to 3, 4 and 5 to 7 fix the slot order; the focused slot gets its own
     * placeholder drawable and the side slots share another.
     */
    private void createSeekPreviewViewList() {
        prevSeekPreviewViewList = new ArrayList<>();
        nextSeekPreviewViewList = new ArrayList<>();

        prevSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_1));
        prevSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_2));
        prevSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_3));

        focusedSeekPreviewView = rootView.findViewById(R.id.visual_seeking_view_4);

        nextSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_5));
        nextSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_6));
        nextSeekPreviewViewList.add(rootView.findViewById(R.id.visual_seeking_view_7));

        for (SeekPreviewView previewView : prevSeekPreviewViewList) {
            previewView.setPlaceHolder(R.drawable.visual_seeking_place_holder);
        }

        focusedSeekPreviewView.setPlaceHolder(R.drawable.visual_seeking_focused_place_holder);

        for (SeekPreviewView previewView : nextSeekPreviewViewList) {
            previewView.setPlaceHolder(R.drawable.visual_seeking_place_holder);
        }
    }
}
