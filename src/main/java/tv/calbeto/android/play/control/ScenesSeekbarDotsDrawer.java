/*
 * Draws scene markers over a progress bar by adding small square views to the RelativeLayout that
 * contains it. Positions are fractions of the bar's width. addScenesSeekbarDots waits for a layout
 * pass that gives the bar a width before drawing. removeScenesSeekbarDots clears every child that
 * is not a ProgressBar. All markers share one horizontal gradient drawable that is transparent at
 * both edges and has the palette point color in the middle.
 */
package tv.calbeto.android.play.control;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ScenesSeekbarDotsDrawer {

    private final ProgressBar progressBar;
    private final NexxLayout.Palette palette;
    private final RelativeLayout progressBarLayout;

    public ScenesSeekbarDotsDrawer(ProgressBar progressBar, @NonNull RelativeLayout progressBarLayout, NexxLayout.Palette palette) {
        this.progressBar = progressBar;
        this.progressBarLayout = progressBarLayout;
        this.palette = palette;
    }

    @SuppressWarnings("deprecation")
    public void onDrawScenesSeekbarDots(List<Float> scenePositions) {
        Rect progressBarPadding = new Rect();
        progressBar.getProgressDrawable().getPadding(progressBarPadding);
        int[] gradientColors = {Color.TRANSPARENT, palette.getUiJPointColor(), Color.TRANSPARENT};
        GradientDrawable scenePointDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        // The marker side is the height left inside the layout after subtracting the layout
        // padding, the bar padding and the progress drawable padding, so a marker fills the track
        // height.
        int sizeInPixels = progressBarLayout.getHeight() - progressBarLayout.getPaddingTop() - progressBarLayout.getPaddingBottom()
                - progressBar.getPaddingTop() - progressBar.getPaddingBottom() - progressBarPadding.top - progressBarPadding.bottom;
        for (Float item : scenePositions) {
            View view = new View(progressBarLayout.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeInPixels, sizeInPixels);
            int progressBarLeft = progressBarLayout.getPaddingLeft();
            int progressBarWidth = progressBar.getWidth();
            // The marker is centered on its fraction: with left padding 16, bar width 500,
            // position 0.4 and size 20, the margin is 16 + 200 - 10 = 206.
            params.leftMargin = (int) (progressBarLeft + progressBarWidth * item - sizeInPixels / 2f);
            // The top margin lines the marker up with the top of the progress drawable inside the
            // bar.
            params.topMargin = progressBar.getPaddingTop() + progressBarPadding.top;
            view.setLayoutParams(params);
            view.setBackground(scenePointDrawable);

            progressBarLayout.addView(view);
        }
    }

    public void removeScenesSeekbarDots() {
        // Children are gathered first and removed afterwards, because removing while indexing
        // would shift later children and skip some.
        ArrayList<View> toRemove = new ArrayList<>();

        for (int index = 0; index < progressBarLayout.getChildCount(); index ++) {
            if (!(progressBarLayout.getChildAt(index) instanceof ProgressBar)) {
                toRemove.add(progressBarLayout.getChildAt(index));
            }
        }

        for (View item : toRemove) {
            progressBarLayout.removeView(item);
        }
    }

    public void addScenesSeekbarDots(final List<Float> scenePositions) {
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes that still leave the bar at zero width are ignored; the
                        // listener removes itself before drawing, so each call draws its markers
                        // once.
                        if (progressBar.getWidth() > 0) {
                            progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            onDrawScenesSeekbarDots(scenePositions);
                        }
                    }
                });
    }
}
