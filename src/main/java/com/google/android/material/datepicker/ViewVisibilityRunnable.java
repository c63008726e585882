/*
 * Runs a visibility change on its view, chosen by kind. Kind 1 makes it visible from alpha 0 and
 * animates it to opaque, kind 2 removes it from layout, and any other kind does nothing.
 */
package com.google.android.material.datepicker;

import android.view.View;

/** Runnable on a view; kind 1 fades it in, kind 2 hides it. */
public final class ViewVisibilityRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewVisibilityRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Alpha is zeroed before showing so the view does not flash at full opacity.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f);
                return;
            case 2:
                view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
