/*
 * Handles two kinds of emitted values, chosen by the kind given at construction. Kind 1 treats the
 * value as a Config and decides whether the rating dialog is due for a logged-in user. Any other
 * kind treats it as a PlaylistPair and loads cache timing, size limits, playlists and the
 * _3qRequestTimeout into the shared PlaylistManager singleton, refreshing the audio widget when a
 * playlist is available. run hides the pager's progress layout, the counterpart of
 * PlaylistCombiner.accept showing it. Every branch reaches the screen through presenter.view, so
 * the presenter must already be bound to a ResortPagerFragment.
 */
package app.pager;

import android.os.Handler;
import android.view.View;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.DreiQAudioConfig;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Rating;

import app.audioplayer.PlaylistManager;
import app.base.BaseFragment;
import app.c1login.C1SessionManager;
import functions.ActionConsumer;
import functions.ResultConsumer;
import logging.Logger;
import app.ratingdialog.RatingDialogFragment;
import settings.RemoteSettings;
import app.tasks.CacheExpiryTask;

import java.util.List;

public final class ConfigConsumer implements ActionConsumer, ResultConsumer {

    /**
     * Selects the branch in accept: 1 for rating configs, any other value for playlist pairs.
     */
    public final int kind;
    public final ResortPagerPresenter presenter;

    public ConfigConsumer(ResortPagerPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 1: {
                final ResortPagerPresenter presenter = this.presenter;
                final Config config = (Config) obj;
                final ResortPagerView presenterView = presenter.view;
                String tag = RatingDialogFragment.TAG;

                SharedPreferencesModule sharedPreferencesModule = App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();
                // The stored value has three meanings read below: negative means never ask, 0
                // means the dialog was never deferred, and a positive value is the seconds
                // timestamp from which the reminder delay counts.
                Number showRatingDialogIn = sharedPreferencesModule.getLongSynchronously("show_rating_dialog_in", 0L);
                long showRatingDialogInTS = showRatingDialogIn.longValue();
                if (showRatingDialogInTS < 0L) return;
                // Only logged-in users are asked; both preference reads run synchronously on the
                // calling thread.
                Boolean isUserLoggedIn = sharedPreferencesModule.getBooleanSynchronously("is_user_logged_in_key");
                if (!isUserLoggedIn.booleanValue()) return;
                // Only the first Rating entry of the config is used.
                List<Rating> rating = config.rating;
                if (rating == null) return;
                Rating mRating = rating.get(0);
                if (!RemoteSettings.ratingEnabled) return;
                long timeSinceFirstLogin = new C1SessionManager(sharedPreferencesModule, presenterView).getTimeSinceFirstLogin();
                // Never deferred: show once the time since first login is strictly greater than
                // the rating's time, e.g. time 600 shows at 601 but not at 600.
                if (showRatingDialogInTS == 0L) {
                    Number time = mRating.getTime();
                    if (time != null && timeSinceFirstLogin > time.intValue())
                        ((BaseFragment) presenterView).showRatingDialog(mRating);
                } else {
                    // Deferred: show once timeReminder has passed since the stored timestamp, e.g.
                    // stored 1000, now 1600 and reminder 500 give 600 > 500, so the dialog
                    // appears.
                    Number timeReminder = mRating.getTimeReminder();
                    if (timeReminder != null) {
                        int timeReminderInt = timeReminder.intValue();
                        if ((PlaylistManager.INSTANCE.currentTimeSeconds() - showRatingDialogInTS) > timeReminderInt)
                            ((BaseFragment) presenterView).showRatingDialog(mRating);
                    }
                }
                return;
            }
            default: {
                ResortPagerPresenter.PlaylistPair pair = (ResortPagerPresenter.PlaylistPair) obj;
                Playlists playlists = pair.response.playlists;
                PlaylistConfiguration configuration = pair.configuration;
                PlaylistManager playlistManager = PlaylistManager.INSTANCE;
                // The configuration is stored before the field reads, so it is kept even when one
                // of them throws.
                playlistManager.playlistConfiguration = configuration;
                // A null anywhere in these chains stops the remaining assignments; earlier ones
                // stay applied, later fields keep their previous values, and the exception is only
                // logged.
                try {
                    playlistManager.timeoutMillis = configuration.config.localCacheTime;
                    playlistManager.maxPlaylistSize = configuration.config.playlists.main.maxItems;
                    playlistManager.maxRecentItems = configuration.config.playlists.recentlyHeard.maxItems;
                    playlistManager.expirySeconds = configuration.config.openStickyPlayerPlaylistAge.intValue();
                } catch (Exception e) {
                    Logger.e(e);
                }
                Handler handler;
                Runnable runnable;
                // new Handler() binds to the calling thread's Looper; CacheExpiryTask then runs
                // after timeoutMillis, which is still the previous value if the block above failed
                // on its first line.
                handler = new Handler();
                runnable = CacheExpiryTask.INSTANCE;
                handler.postDelayed(runnable, playlistManager.timeoutMillis);
                // Playlists only replace the manager's lists when non-empty, so a missing or empty
                // list keeps what the manager already holds.
                if (playlists != null) {
                    SinglePlaylist p = playlists.main;
                    if (p!= null && !p.items.isEmpty()) {
                        playlistManager.playlist = playlists.main.items;
                    }
                }
                if (playlists != null) {
                    SinglePlaylist p = playlists.recentlyHeard;
                    if (p!= null && !p.items.isEmpty()) {
                        playlistManager.setRecentItems(playlists.recentlyHeard.items);
                    }
                }

                SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
                // The background timestamp is read and reset to -1 straight away, so it affects
                // only the first playlist load after the app returns.
                long playerGoesBackgroundTS = sharedPreferencesModule.getLongSynchronously("app_goes_background_timestamp", -1L);
                sharedPreferencesModule.putLongSynchronously("app_goes_background_timestamp", -1L);
                boolean startPlaying;
                // Returning from background resumes only if the absence is shorter than
                // expirySeconds, e.g. backgrounded at 1000, now 1200 and expiry 300 give 200 <
                // 300; with no timestamp a non-empty playlist is enough.
                if (playerGoesBackgroundTS > 0L) {
                    startPlaying =
                            (playlistManager.currentTimeSeconds() - playerGoesBackgroundTS < playlistManager.expirySeconds) &&
                                    !playlistManager.isPlaylistEmpty();
                } else {
                    startPlaying = !playlistManager.isPlaylistEmpty();
                }
                // A true result only refreshes the audio player widget; this method makes no
                // playback call.
                if (startPlaying) {
                    App.instance.audioPlayerWidget.updateWidget();
                }

                final PlaylistConfiguration playlistConfiguration;
                // The audio service is rebuilt only for a non-zero _3qRequestTimeout; zero keeps
                // the current service.
                if ((playlistConfiguration = pair.configuration) != null) {
                    DreiQAudioConfig config = playlistConfiguration.config;
                    if (config != null && config._3qRequestTimeout.intValue() != 0) {
                        App.instance.getApplicationComponent().getDataModule().recreateAudioService(pair.configuration.config._3qRequestTimeout);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void run() {
        ResortPagerFragment fragment = (ResortPagerFragment) presenter.view;
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
