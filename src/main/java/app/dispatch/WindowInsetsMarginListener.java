/*
 * Used either as a media3 event that reports a surface size change (i as width, i2 as height) for
 * an EventTime, or as an insets listener. As an insets listener, tObject is the MarginLayoutParams
 * and i and i2 are the base left and right margins.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class WindowInsetsMarginListener implements ListenerSet.Event, OnApplyWindowInsetsListener {
    public final Object tObject;
    public final int i;
    public final int i2;

    public WindowInsetsMarginListener(Object tObject, int i,int i2) {
        this.tObject=tObject;
        this.i = i;
        this.i2 = i2;
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onSurfaceSizeChanged((AnalyticsListener.EventTime) tObject, i, i2);
    }

    /**
     * Each margin is set again from its fixed base plus the current system inset, so insets
     * applied more than once do not pile up. For example, a base of 16 with a left inset of 24
     * gives a leftMargin of 40.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ((ViewGroup.MarginLayoutParams) tObject).leftMargin = i + insets.getSystemWindowInsetLeft();
        ((ViewGroup.MarginLayoutParams) tObject).rightMargin = i2 + insets.getSystemWindowInsetRight();
        // The insets are returned as received, not consumed, so views further down still get them.
        return insets;
    }
}
