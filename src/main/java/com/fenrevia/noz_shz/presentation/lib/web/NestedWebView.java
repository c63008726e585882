/*
 * Calls its end listener on every scroll change that leaves it unable to scroll further down, so
 * the listener can fire many times while the page sits at the bottom. It also stores an
 * OnWebScrollListener, set by setTouchEventListener, which declares no methods.
 */
package com.fenrevia.noz_shz.presentation.lib.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view that tells a listener when it has been scrolled to the end of its content.
 */
public class NestedWebView extends WebView {

    /** Told when the page is scrolled to its end. */
    public interface Listener {
        /**
         * An empty default, so implementers may skip it.
         */
        default void onScrollEnd() {
        }
    }

    /** Scroll callbacks for the host of the pager. */
    public interface OnWebScrollListener {
    }

    public Listener scrollEndListener;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEndListener(Listener listener) {
        this.scrollEndListener = listener;
    }

    /** The pager hosting this web view (an ArticlePagerFragment). */
    public OnWebScrollListener touchEventListener;

    public void setTouchEventListener(OnWebScrollListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // canScrollVertically(1) is false at the bottom, and also when content is shorter than the
        // view.
        if (scrollEndListener != null && !canScrollVertically(1)) {
            scrollEndListener.onScrollEnd();
        }
    }
}
