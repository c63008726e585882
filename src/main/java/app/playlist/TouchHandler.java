/*
 * Handles touches for one of two fragments, selected by type. For the current playlist list it
 * toggles parent interception and never consumes the event. For the main fragment it closes the
 * open menu when a touch starts.
 */
package app.playlist;

import android.view.MotionEvent;
import android.view.View;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class TouchHandler implements View.OnTouchListener {
    public final int type;
    public final BaseFragment target;

    public TouchHandler(BaseFragment obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled;
        switch (this.type) {
            case 0:
                PlaylistTracksFragment playlistTracksFragment = (PlaylistTracksFragment) this.target;
                // Keeps the parent from intercepting touches while the list is being touched
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Interception is
                // blocked on down and allowed again when the gesture ends, while moves leave it
                // unchanged.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        playlistTracksFragment.recyclerView.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    playlistTracksFragment.recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the RecyclerView still handle the event itself.
                return false;
            default:
                MainFragment mainFragment = (MainFragment) this.target;
                // Only an ACTION_DOWN while the menu is open is consumed. It asks the navigation
                // view model to close the fab menu.
                if (!mainFragment.isMenuOpen || motionEvent.getAction() != 0) {
                    handled = false;
                } else {
                    mainFragment.navigationViewModel.notifyCloseFab();
                    handled = true;
                }
                return handled;
        }
    }
}
