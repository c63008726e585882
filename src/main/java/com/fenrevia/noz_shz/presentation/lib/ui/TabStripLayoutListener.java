/*
 * Runs once after layout to sync a PagerSlidingTabStrip with its pager: it scrolls to and selects
 * the pager's current tab with no offset, then removes itself from the view tree observer.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

/**
 * Moves the tab strip to the pager's current item after layout, then unregisters itself.
 */

public final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PagerSlidingTabStrip strip;

    public TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    /**
     * removeOnGlobalLayoutListener needs API 16, and the lint check for it is suppressed.
     */
    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        strip.currentPosition = strip.pager.getCurrentItem();
        // A zero offset places the indicator exactly on the current tab rather than between two
        // tabs.
        strip.currentPositionOffset = 0f;
        PagerSlidingTabStrip.scrollToChild(strip, strip.currentPosition, 0);
        PagerSlidingTabStrip.updateSelection(strip, strip.currentPosition);
        // Removing the listener ensures that later layouts no longer reset the strip to the
        // pager's item.
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
