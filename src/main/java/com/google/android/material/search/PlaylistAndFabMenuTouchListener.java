/*
 * One touch-listener class serves two screens, chosen by kind. Kind 1 casts target to
 * PlaylistPastTracksFragment and kind 2 casts it to RessortFragment, so a target that does not
 * match its kind makes the cast throw. Any other kind lets the touch through.
 */
package com.google.android.material.search;

import android.view.MotionEvent;
import android.view.View;

import app.playlist.PlaylistPastTracksFragment;
import ressort.RessortFragment;

/** Touch listener; kind picks what a touch on target does. */
public final class PlaylistAndFabMenuTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public PlaylistAndFabMenuTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 1: {
                // while the list is touched the parent may not take the gesture; the list still handles it
                PlaylistPastTracksFragment fragment = (PlaylistPastTracksFragment) target;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Set on press and cleared on release or cancel, so the block lasts exactly
                    // one gesture.
                    fragment.recyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fragment.recyclerView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
            case 2: {
                // a touch outside the open fab menu closes it
                RessortFragment fragment = (RessortFragment) target;
                // Only the press that starts a gesture closes the menu; returning true consumes
                // it, so the touched view does not react.
                if (fragment.menuOpen && event.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.toggleMenu();
                    return true;
                }
                // A closed menu and later events of the gesture pass through.
                return false;
            }
            default:
                return false;
        }
    }
}
