/*
 * A ViewPager whose swiping can be turned off at runtime. Both touch entry points check
 * swipeEnabled before handing the event to the base pager. Both also catch
 * IllegalArgumentException from the base pager and report the event as not handled.
 */
package com.fenrevia.noz_shz.presentation.page.articlepager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class CustomViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change takes effect from the next event. While it is false,
     * super is never called, so the pager neither intercepts nor scrolls and touches stay with its
     * children.
     */
    public Boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts false so that the catch branch returns false: if super throws, the assignment
        // never completes.
        boolean allowed = false;
        try {
            allowed = swipeEnabled && super.onInterceptTouchEvent(ev);
            return allowed;
        } catch (IllegalArgumentException ex) {
            // Errors from the base pager are logged and the event is treated as not handled
            Logger.logException(ex);
            return allowed;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean allowed = false;
        try {
            allowed = swipeEnabled && super.onTouchEvent(event);
            return allowed;
        } catch (IllegalArgumentException ex) {
            Logger.logException(ex);
            return allowed;
        }
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
