/*
 * Shows or hides parts of the main fragment from Boolean LiveData values, by a type fixed at
 * construction. Type 0 tracks loading; every other type drives the progress layout.
 */
package app.main;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import java.util.Objects;

public final class MainVisibilityObserver implements Observer<Object> {
    public final int type;
    public final MainFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MainFragment loadingFragment = this.fragment;
                Boolean loading = (Boolean) obj;
                int mainFragmentMode = MainFragment.DEFAULT_MODE;
                Objects.requireNonNull(loadingFragment);
                // The loading flag is stored on the fragment before the view changes. While
                // loading, the ressort FAB container is VISIBLE (0); otherwise it is GONE (8).
                loadingFragment.isLoading = loading;
                loadingFragment.ressortFabContainer.setVisibility(!loading ? 8 : 0);
                return;
            default:
                MainFragment mainFragment = this.fragment;
                Boolean visible = (Boolean) obj;
                mainFragment.progressLayout.setVisibility(!visible ? 8 : 0);
        }
    }

    public MainVisibilityObserver(MainFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
