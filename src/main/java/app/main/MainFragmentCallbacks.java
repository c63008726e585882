/*
 * Holds a fragment and a URL for two main-screen actions. One opens the URL through the main view
 * model with no title and sharing off; the other shows another fragment in the main activity.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;


public final class MainFragmentCallbacks {
    public final MainFragment fragment;
    public final String url;

    public final void openArticle() {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        args.putString("arg_title", "");
        args.putBoolean("arg_is_sharing_allowed", false);

        fragment.mainViewModel.openUrlFragment(args);
    }

    public final void showFragment(Fragment activeFragment) {
        // The argument must be a BaseFragment or the cast throws. It is recorded as current first,
        // then shown under its simple class name.
        fragment.currentFragment = activeFragment;
        fragment.showInMainActivity((BaseFragment) activeFragment, activeFragment.getClass().getSimpleName());
    }

    public MainFragmentCallbacks(MainFragment fragment, String str) {
        this.fragment = fragment;
        this.url = str;
    }
}
