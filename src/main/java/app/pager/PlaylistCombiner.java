/*
 * Serves two steps of the playlist load. apply2 joins a PlaylistResponse and a
 * PlaylistConfiguration into the PlaylistPair that ConfigConsumer unpacks. accept, given the
 * subscription's Disposable, shows the pager's progress layout.
 */
package app.pager;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;

import app.c1login.DisplayUtils;
import io.reactivex.disposables.Disposable;
import functions.ResultConsumer;
import functions.ResultFunction;

import de.svz.R;

public final class PlaylistCombiner implements ResultConsumer, ResultFunction {

    public final ResortPagerPresenter presenter;

    public PlaylistCombiner(ResortPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply2(Object obj1, Object obj2) {
        PlaylistResponse response = (PlaylistResponse) obj1;
        PlaylistConfiguration configuration = (PlaylistConfiguration) obj2;
        return new ResortPagerPresenter.PlaylistPair(response, configuration);
    }

    @Override
    public final void accept(Object obj) {
        // The Disposable is not kept; receiving it only marks the start of the load.
        Disposable subscription = (Disposable) obj;
        ResortPagerFragment fragment = (ResortPagerFragment) presenter.view;
        fragment.progressLayout.setVisibility(View.VISIBLE);
        // The bar is tinted gray on every show, matching the tint set in onCreateView.
        DisplayUtils.setProgressColor(fragment.progressBar, R.color.hh_gray);
    }
}
