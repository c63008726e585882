/*
 * Presenter behind the audio player screen. It holds the view, the activity-scoped view model, the
 * play service and the shared PlaylistManager, plus the receivers and progress timer that the
 * fragment installs on resume. close() tears down what onResume set up and syncs the playlists.
 * The tracking methods turn the current item into analytics bundles that are logged through the
 * view, which must be a BaseFragment.
 */
package app.audioplayer;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.services.NexxPlayService;

import java.util.Timer;

import app.base.BaseFragment;
import logging.Logger;
import app.main.viewmodel.MainViewModel;
import mvp.MvpPresenter;
import util.BundleUtils;

public final class AudioPlayerPresenter implements MvpPresenter<AudioPlayerView> {
    public PlaylistUpdateReceiver playlistReceiver;
    public PlayerFinishedReceiver finishedReceiver;
    public AudioPlayerView view;
    public Timer progressTimer = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, which
     * is the main thread in onCreateView; timer ticks are posted through it.
     */
    public Handler handler = new Handler();
    public MainViewModel viewModel;
    public LifecycleOwner activity;
    public NexxPlayService playService;
    public PlaylistManager playerManager;

    public AudioPlayerPresenter(MainViewModel viewModel, LifecycleOwner activity, NexxPlayService playService) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.playService = playService;
        this.playerManager = PlaylistManager.INSTANCE;
    }

    /**
     * Each teardown step checks for null and nulls its field, so a repeated call unregisters
     * nothing twice. The widget is still shown and the close logged on every call.
     */
    public final void close() {
        viewModel.showAudioPlayerWidget(Boolean.TRUE);

        if (playlistReceiver != null) {
            App.instance.unregisterLocalReceiver(playlistReceiver);
            playlistReceiver = null;
        }
        if (finishedReceiver != null) {
            App.instance.unregisterLocalReceiver(finishedReceiver);
            finishedReceiver = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        trackOpenPlayer("close");
        playerManager.syncPlaylists();
    }

    /**
     * Returns null when there is no service, no current item, or the lookup throws; the exception
     * is logged rather than passed on.
     */
    public final PlaylistItem getCurrentItem() {
        PlaylistItem item = null;
        try {
            if (getPlayService() != null) {
                item = getPlayService().getCurrentItem();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return item;
    }

    /**
     * Lazily resolves the service from the fragment's activity. If the activity is gone it stays
     * null, and the next call tries again.
     */
    public final NexxPlayService getPlayService() {
        if (playService == null) {
            FragmentActivity activity = ((AudioPlayerFragment) view).getActivity();
            playService = activity != null
                    ? App.instance.getApplicationComponent().getDataModule().getNexxPlayService(activity)
                    : null;
        }
        return playService;
    }

    /**
     * Keys and values alternate in createBundle. With no current item, audio_name and article_id
     * are null.
     */
    public final void trackAudioOption(String action) {
        PlaylistItem item = getPlayService().getCurrentItem();

        String articleName = null;
        String articleId;
        if (item != null) {
            articleName = item.title;
            articleId = String.valueOf(item.articleMetaData.articleId);
        } else {
            articleId = null;
        }
        AudioPlayerView audioPlayerView = view;
        Bundle bundle =
                BundleUtils.createBundle("audio_name", articleName, "article_id", articleId, "audio_type", "H\u00f6rartikel", "event_category", "audio_option", "event_action", action);
        ((BaseFragment) audioPlayerView).logEvent("audio_option", bundle);
    }

    /**
     * Any failure, including a null service or a view that is not a BaseFragment, is printed and
     * swallowed so the lifecycle callbacks continue.
     */
    public final void trackOpenPlayer(String action) {
        try {
            PlaylistItem item = getPlayService().getCurrentItem();
            String articleId = item != null ? String.valueOf(item.articleMetaData.articleId) : null;
            AudioPlayerView audioPlayerView = view;

            Bundle bundle =
                    BundleUtils.createBundle("event_category", "audio_open_player", "event_action", action, "event_label", articleId);
            ((BaseFragment) audioPlayerView).logEvent("audio_open_player", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other tracking methods, item must be non-null. Author, type and date are sent as
     * null, and the article id appears as both article_id and event_label.
     */
    public final void trackProgress(PlaylistItem item, String action) {
        AudioPlayerView audioPlayerView = view;
        PlaylistItemArticleMetadata articleMetaData = item.articleMetaData;

        Bundle bundle =
                BundleUtils.createBundle("audio_name", articleMetaData.title, "article_id", String.valueOf(articleMetaData.articleId), "article_author", null, "audio_type", null, "article_date", null, "event_category", "audio_progress", "event_action", action, "event_label", String.valueOf(item.articleMetaData.articleId));
        ((BaseFragment) audioPlayerView).logEvent("audio_progress", bundle);
    }
}
