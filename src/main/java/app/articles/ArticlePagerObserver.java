/*
 * Implements one LiveData Observer for several unrelated screens. The constructor stores a target
 * and a kind, and onChanged casts both the target and the emitted value according to the kind.
 * Kind 0 moves the article FAB above the audio player, 1 toggles the audio player's skip-back
 * button, 2 refreshes one playlist row, 3 runs the splash screen's next step, 4 reloads ressorts,
 * and every other kind opens an article from an id string. If the kind and target do not match,
 * the first cast throws a ClassCastException.
 */
package app.articles;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.audioplayer.AudioPlayerDoubleClickListener;
import app.audioplayer.AudioPlayerFragment;
import app.audioplayer.PlaylistManager;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import de.svz.R;

import logging.Logger;

import app.pager.ResortPagerPresenter;

import app.playlist.PlaylistAdapter2;
import app.playlist.PlaylistTracksFragment;
import app.playlist.PlaylistTracksPresenter;

import app.playlist.mapper.RessortPresenter;

import settings.RemoteSettings;

import vc.SplashPresenter;
import vc.SplashView;

import tasks.ContextRunnable;

import app.c1login.AppHelper;

import java.util.List;

public final class ArticlePagerObserver implements Observer {

    /**
     * Selects the branch in onChanged; any value other than 0 to 4 reaches the default
     * article-opening branch.
     */
    public final int kind;

    /**
     * Must be an instance of the type that the branch for kind casts it to.
     */
    public final Object target;

    @Override
    public final void onChanged(Object object) {

        switch (kind) {

            case 0: {

                ArticleView article = (ArticleView) target;
                Boolean it = (Boolean) object;
                ArticleFabFeature articleFabFeature = ((ArticlePagerFragment) article).fabView;
                boolean visible = it.booleanValue();
                // The base FAB margin, which applies whether or not the player is visible.
                int margin = (int) articleFabFeature.getResources().getDimension(R.dimen.fab_button_margin);
                View view = articleFabFeature.baseButton;
                // Returns early if the FAB base button or its layout params do not exist yet, so
                // no margin is applied.
                if (view == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                if (visible) {
                    float defaultHeight = articleFabFeature.getResources().getDimension(R.dimen.audio_player_widget_default_height);
                    // With a margin of 16 and a widget height of 64 the bottom margin becomes 80,
                    // which lifts the button clear of the player.
                    params.bottomMargin = margin + (int) defaultHeight;
                } else {
                    params.bottomMargin = margin;
                }
                View baseButton = articleFabFeature.baseButton;
                // Setting the params again is what makes the view pick up the changed margin and
                // lay itself out anew.
                baseButton.setLayoutParams(params);
                return;
            }

            case 1: {

                AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) target;
                PlaylistItem playlistItem = (PlaylistItem) object;
                // A non-null item enables the double-click listener and the normal icon, and null
                // removes the listener and shows the disabled icon.
                if (playlistItem != null) {
                    audioPlayerFragment.prevView.setOnClickListener(new AudioPlayerDoubleClickListener(audioPlayerFragment));
                    audioPlayerFragment.prevView.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_back));
                } else {
                    audioPlayerFragment.prevView.setOnClickListener(null);
                    audioPlayerFragment.prevView.setImageDrawable(audioPlayerFragment.getResources().getDrawable(R.drawable.ic_skip_back_disabled));
                }
                return;
            }

            case 2: {

                PlaylistTracksPresenter playlistPresenter = (PlaylistTracksPresenter) target;
                String dataId = (String) object;
                PlaylistAdapter2 playlistAdapter = ((PlaylistTracksFragment) playlistPresenter.view).adapter;
                PlaylistManager playlistManager = PlaylistManager.INSTANCE;
                int index = playlistManager.indexOfDataId(dataId);
                PlaylistItem playlistItem = playlistManager.itemAt(index);
                // Skips the update when no item exists for the id or when the index falls outside
                // the adapter's list.
                if (playlistItem == null || index >= playlistAdapter.items.size()) return;
                playlistAdapter.items.set(index, playlistItem);
                // Passing the item as payload lets the adapter rebind the row in part instead of
                // redrawing it fully.
                playlistAdapter.notifyItemChanged(index, playlistItem);

                return;
            }

            case 3: {

                SplashFragment splashFragment = (SplashFragment) target;
                Boolean it = (Boolean) object;
                splashFragment.presenter.refresh();

                // A false value, or an error layout that is already showing, ends in the error
                // state with the progress bar hidden and no navigation.
                if (!it || splashFragment.errorLayout.getVisibility() == View.VISIBLE) {
                    splashFragment.progressBar.setVisibility(View.GONE);
                    splashFragment.errorLayout.setVisibility(View.VISIBLE);
                    splashFragment.presenter.refresh();
                    return;
                }

                SplashPresenter presenter = splashFragment.presenter;
                SplashView view = presenter.view;
                Bundle params = AppHelper.createBundle("event_category", "splashscreen");
                ((BaseFragment) view).logEvent("splashscreen", params);

                // Stays 0 when the remote value cannot be parsed, so the version check below is
                // then skipped.
                int minVersion = 0;
                try {
                    minVersion = Integer.parseInt(RemoteSettings.minVersionCode);
                } catch (Exception ignored) {
                }

                // When the remote minimum exceeds the constant, a ContextRunnable is posted to the
                // main thread and navigation stops here.
                if (1085 < minVersion) {
                    SplashFragment splashFragment2 = (SplashFragment) presenter.view;
                    Context context = splashFragment2.getContext();
                    if (context != null) {
                        new Handler(Looper.getMainLooper()).post(new ContextRunnable(splashFragment2, context, 17));
                    }
                    return;
                }

                // Without a stored onboarding flag the splash goes to the welcome screen;
                // otherwise it goes to the consent screen, tagged with source_action_id.
                if (!presenter.preferences.getBooleanSynchronously("onboarding_key", Boolean.FALSE)) {
                    ((SplashFragment) presenter.view).navigateTo(R.id.action_splashFragment_to_welcomFragment);
                    return;
                }

                SplashFragment splashFragment3 = (SplashFragment) presenter.view;
                Bundle args = new Bundle();
                args.putString("source_action_id", "source_action_value_main");
                splashFragment3.navigateToWithArgs(R.id.action_splashFragment_to_consentFragment, args);
                return;
            }

            case 4: {

                ResortPagerPresenter presenter = (ResortPagerPresenter) target;
                List menuRessorts = (List) object;
                // Each emission reloads the ressorts through loadResorts(false).
                presenter.loadResorts(false);
                return;
            }

            default: {

                RessortPresenter view = (RessortPresenter) target;
                String it = (String) object;
                try {
                    // A string that is not numeric throws NumberFormatException, which is logged
                    // here instead of propagating.
                    view.openArticle(Integer.valueOf(it), it, ":HOME:", "", 2, null, null, null);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    public ArticlePagerObserver(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
