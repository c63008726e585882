/*
 * Wraps one NexxPLAY player bound to an activity: it plays playlist items from the remote "3q"
 * source, moves through PlaylistManager when a track ends, and downloads, removes and measures
 * locally stored audio. initialize builds the player, its environment and its listeners, and it
 * runs again after every player error, so the player, view model and observers are replaced rather
 * than reused. The download state of each media id is kept as an int in the PlaylistManager cache
 * (0 removed, 1 in progress, 2 done, 3 pending) and pushed to MainViewModel LiveData. The playlist
 * repeat flag is true while playing and false once paused, stopped or failed.
 */
package com.fenrevia.noz_shz.services;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AudioStatusObserver;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.ItemFilter;

import app.audioplayer.PlaylistItemComparator;
import app.audioplayer.PlaylistManager;
import app.audioplayer.ThreeQDataIdFunction;
import app.c1login.AppHelper;
import app.main.viewmodel.MainViewModel;

import de.svz.R;


import java.util.stream.Collectors;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import connection.ConnectionLiveData;

import crash.CrashReporter;

import logging.Logger;

import app.playlist2.PlaylistStore2;

import kotlin.text.StringsKt;


import tv.calbeto.android.play.CurrentPlaybackState;
import tv.calbeto.android.play.MediaData;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.player.IPlayer;

public final class NexxPlayService implements AudioStatusObserver.AudioStatusObserverInterface {

    /**
     * Set from the activity in initialize; its lifecycle drives subscription and is used to detach
     * the old observer when initialize runs again.
     */
    public LifecycleOwner lifecycleOwner;
    public FrameLayout frameLayout = null;
    /**
     * Last snackbar shown, kept so a new error can dismiss it before showing another.
     */
    public Snackbar snackbar;
    public Activity activity;
    public MainViewModel viewModel;
    public PlaylistManager playlist;
    /**
     * Created on each ON_RESUME and disposed on ON_PAUSE by the observer built in initialize.
     */
    public SubscribeComponent subscription;
    /**
     * Last fallback toast, cancelled before a new one is shown.
     */
    public Toast toast;
    /**
     * Built on each initialize with autoPlay set to 1 and passed to every remote playback start.
     */
    public NexxPLAYConfiguration configuration;
    public NexxPLAY player;
    public AudioRepository audioRepository = App.instance.getApplicationComponent().getDataModule().getAudioRepository();
    private LifecycleObserver lifecycleObserver;
    /**
     * Replaced on every initialize; the old one first drops NetworkTypeObserver so only the newest
     * connection source keeps writing the network type.
     */
    private ConnectionLiveData connectionModelLiveData;

    public NexxPlayService(Activity activity) {
        this.activity = activity;
        // Hands the app event bus and this service to an AudioStatusObserver; the overridden
        // download and storage methods below are this class's side of its interface.
        new AudioStatusObserver(App.instance.getApplicationComponent().getDataModule().getAppEventBus(), this);
        // The activity must be both a LifecycleOwner and a FragmentActivity, because initialize
        // casts it to each.
        initialize(activity);
    }

    public final void initialize(Activity activity) {
        // When initialize runs again, the previous lifecycle observer is detached first; the
        // subscription is disposed here only while resumed, because otherwise the ON_PAUSE handler
        // has already disposed it.
        if (lifecycleObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            if (subscription != null && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                subscription.dispose();
            }
        }
        if (connectionModelLiveData != null) {
            connectionModelLiveData.removeObserver(NetworkTypeObserver.INSTANCE);
        }
        lifecycleOwner = (LifecycleOwner) activity;
        this.activity = activity;
        lifecycleObserver =
                new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    public void connectListener() {
                        subscription = new SubscribeComponent();
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    public void disconnectListener() {
                        subscription.dispose();
                    }
                };
        // Adding the observer to a lifecycle that is already resumed replays ON_RESUME at once, so
        // a fresh subscription exists right after initialize in that state.
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        // Uses the activity-scoped MainViewModel, so the same activity yields the same instance
        // each time initialize runs.
        viewModel = (MainViewModel) new androidx.lifecycle.ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class);
        playlist = PlaylistManager.INSTANCE;
        // Each initialize creates a new container and player and replaces the field; the listener
        // and the downloads below act on this newest player.
        frameLayout = new FrameLayout(App.instance.getApplicationContext());
        player = new NexxPLAY(activity, frameLayout, activity.getWindow());
        // Must follow player construction, since it sets the environment on player.
        configureEnvironment();
        configuration = new NexxPLAYConfiguration(new AutoPlayConfig());
        player.addPlaystateListener(new NexxPLAYNotification.Listener() {
            @Override
            public void onPlayerStateChanged(boolean cc, IPlayer.State state) {
                Logger.tree.i("[PLAYER] onPlayerStateChanged " + cc + ", state=" + state);
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
            }

            @Override
            public void onPlayerError(String errorMessage, String errorType) {
                // Combines message and type, e.g. "notfound - x"; if the result contains any entry
                // of errorKeywords (case-sensitive), the user sees the localized not-found text
                // instead, while the raw message and type still go to reportError.
                String errorMsg = errorMessage + " - " + errorType;
                Logger.tree.i("[PLAYER] onPlayerError " + errorMsg);
                for(String s : errorKeywords) {
                    if (errorMsg.contains(s)) {
                        errorMsg = activity.getString(R.string.audio_not_found_error);
                        break;
                    }
                }
                showErrorSnackbar(errorMsg, errorMessage, errorType, activity);
                // Detaches this listener from the failed player before initialize replaces it with
                // a new player and registers a new listener there; repeat is cleared because
                // playback stopped.
                player.removePlaystateListener(this);
                Logger.tree.i("[PLAYER] Reinitialize Player after error");
                playlist.setRepeat(false);
                initialize(activity);
            }

            @Override
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent playerEvent) {
                // Event names are matched against the Event enum names; "externalReference" in the
                // body carries the media id that keys the PlaylistManager cache.
                String event = playerEvent.getEvent();
                Logger.tree.i("[PLAYER] onPlayerEvent %s", event);
                try {
                    if (Event.downloadstarted.name().equals(event)) {
                        String mediaId = (String) playerEvent.getBody().get("externalReference");
                        PlaylistManager.INSTANCE.cache.storeInt(mediaId, 1); // Status: Download in progress
                        viewModel.stringLiveData1.postValue(mediaId);
                    } else if (Event.downloadprogress.name().equals(event)) {
                        float progress = (float) playerEvent.getData().get("progress");
                    } else if (Event.downloaderror.name().equals(event)) {
                        String cause = (String) playerEvent.getData().get("reason");
                        String mediaId = (String) playerEvent.getBody().get("externalReference");
                        if (cause.equals("file exists already")) {
                            PlaylistManager.INSTANCE.cache.storeInt(mediaId, 2); // Status: Download completed
                            viewModel.stringLiveData2.postValue(mediaId);
                        } else {
                            if (mediaId != null) {
                                audioRepository.countDownloadError(mediaId);
                            }
                            Logger.tree.e("Download Error %s", "mediaId:" + mediaId + ", " + cause);
                            PlaylistManager.INSTANCE.resetPosition(mediaId);
                            removeDownloadedItem(mediaId);
                            viewModel.stringLiveData3.postValue(mediaId);
                        }
                    } else if (Event.downloadready.name().equals(event)) {
                        String mediaId = (String) playerEvent.getBody().get("externalReference");
                        PlaylistManager.INSTANCE.cache.storeInt(mediaId, 2); // Status: Download completed
                        viewModel.stringLiveData2.postValue(mediaId);
                    } else if (Event.pause.name().equals(event)) {
                        PlaylistManager.INSTANCE.setRepeat(false);
                    } else if (Event.play.name().equals(event)) {
                        PlaylistManager.INSTANCE.setRepeat(true);
                    } else if (Event.ended.name().equals(event)) {
                        playNext(NexxPlayService.this);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });
        connectionModelLiveData = new ConnectionLiveData(App.instance.getApplicationContext());
        connectionModelLiveData.observe(lifecycleOwner, NetworkTypeObserver.INSTANCE);
    }

    public final void showErrorSnackbar(String errorMessage, String errorMessage2, String errorType, Activity activity) {
        // Any failure while building or styling the snackbar (no content view, an unexpected view
        // layout) falls back to a toast; each path reports the error once.
        try {
            if(snackbar != null) {
                snackbar.dismiss();
            }
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT);
            String actionTitle = activity.getString(R.string.close_error_view);
            // Reads the field at click time, when it already holds this snackbar because it is
            // stored below.
            final android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if(NexxPlayService.this.snackbar != null) {
                        NexxPlayService.this.snackbar.dismiss();
                    }
                }
            };
            // setAction shows the action button only for a non-empty title; a click runs the
            // listener and then dismisses the snackbar.
            snackbar.setAction(actionTitle, listener);
            // Reaches the action button through the snackbar's first child view to color it white;
            // a different layout throws and ends in the toast fallback.
            Button actionBtn = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            actionBtn.setTextColor(android.graphics.Color.WHITE);

            this.snackbar = snackbar;
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            // Lets longer error texts wrap over up to three lines.
            tv.setMaxLines(3);
            snackbar.show();
            reportError(errorMessage2, errorType);

        } catch (Exception e) {
            if(toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            reportError(errorMessage2, errorType);
        }
    }

    public final void playItem(PlaylistItem item) {
        // Nothing happens for a null item or for one without article metadata.
        if(item == null) return;
        try {
            PlaylistItemArticleMetadata articleMetadata = item.articleMetaData;
            if (articleMetadata != null) {
                String mediaId = articleMetadata.threeQdataId;
                // The item counts as already loaded when the player's current media remote
                // reference equals its threeQdataId; then playback resumes in place instead of
                // restarting, e.g. requesting id "abc" again while "abc" is loaded just unpauses.
                boolean itemPlaying = false;
                if (player != null) {
                    if (mediaId != null) {
                        MediaData currentMedia = player.getCurrentMedia();
                        if (currentMedia != null) {
                            String playerMediaId = currentMedia.getRemoteReference();
                            if (playerMediaId != null && playerMediaId.equals(mediaId)) {
                                itemPlaying = true;
                            }
                        }
                    }
                }
                if (itemPlaying) {
                    resumePlayback();
                } else {
                    playRemoteItem(item);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

    }

    public final void configureEnvironment() {
        // An empty domain is shown to the user as an error, and a fixed fallback id is set anyway
        // so the environment is always built with a non-empty domain.
        if(AppHelper.isEmptyString(AudioRepository.THREE_Q_DOMAIN)) {
            String msg = "domainId is null or empty (" + AudioRepository.THREE_Q_DOMAIN + ")";
            showErrorSnackbar(msg,  msg, msg, activity);
        }
        String domainId = AudioRepository.THREE_Q_DOMAIN;
        if(AppHelper.isEmptyString(domainId)) {
            domainId = "YOUR_DOMAIN_ID";
        }
        DomainEnvironment dict = new DomainEnvironment(domainId);
        NexxPLAYEnvironment env = new NexxPLAYEnvironment(dict);
        // Also called before each download start, so the player carries the current domain for
        // downloads too.
        player.setEnvironment(env);
    }

    public final void playRemoteItem(PlaylistItem item) {
        // Does nothing unless both the domain and the item's threeQdataId are non-empty; the item
        // must have article metadata.
        if(!AppHelper.isEmptyString(AudioRepository.THREE_Q_DOMAIN)) {
            String audioUrl = item.articleMetaData.ampLink;
            if(!AppHelper.isEmptyString(item.articleMetaData.threeQdataId)) {
                String mediaId = item.articleMetaData.threeQdataId;
                // Starts remote audio from provider "3q" with the autoPlay configuration, then
                // makes the item current in the playlist and sets repeat.
                player.startPlayWithRemoteMedia("audio", mediaId, "3q", configuration);
                playlist.setCurrentItem(item);
                playlist.previousItem();
                playlist.nextItem();
                playlist.setRepeat(true);
            }
        }
    }

    public static void playNext(NexxPlayService service) {
        // The current item is used only if the playlist still contains its article; its metadata
        // must be non-null.
        PlaylistItem current = (service.playlist.currentItem != null && service.playlist.containsArticle(service.playlist.currentItem.articleMetaData.articleId)) ? service.playlist.currentItem : null;
        if(current != null) {
            // The fallback is chosen before the current item is removed, and removeItem is told
            // whether a next item will play.
            PlaylistItem next = service.playlist.fallbackItem();
            service.playlist.removeItem(current.articleMetaData.articleId, true, next != null);
            service.markItemNotInPlaylist(current.articleMetaData.articleId);
            if (next != null) {
                service.playItem(next);
            } else {
                // With no successor, playback is rewound to 0 and paused, and the playlist is told
                // that the last item finished.
                service.playlist.setRepeat(false);
                if (service.player.getCurrentPlaybackState() != null) {
                    float pos = 0.0F;
                    service.player.seekTo(pos);
                    service.pausePlayback();
                }
                service.playlist.onPlaybackFinished(current);
            }
        } else if(service.playlist.playlist.size() > 0) {
            PlaylistItem next = service.playlist.itemAt(0);
            if (next != null) {
                service.playItem(next);
            } else {
                service.playlist.setRepeat(false);
            }
        } else {
            // Empty playlist: only stop, and rewind if a playback state exists.
            service.playlist.setRepeat(false);
            if (service.player.getCurrentPlaybackState() != null) {
                float pos = 0.0F;
                service.player.seekTo(pos);
                service.pausePlayback();
            }
        }
    }

    public final void markItemNotInPlaylist(int articleId) {
        // LiveData setValue must run on the main thread; the broadcast lets other components
        // refresh the item's playlist state.
        viewModel.getItemPlaylistState(articleId).setValue(AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
        App.instance.broadcast(new Intent("playlist_item_state_updated"));
    }

    public final PlaylistItem getCurrentItem() {
        return playlist != null ? playlist.currentItem : null;
    }

    public final int getDurationSeconds() {
        CurrentPlaybackState playbackState = player.getCurrentPlaybackState();
        if (playbackState != null) {
            // The cast binds before the division, so the duration is truncated to int and then
            // integer-divided by 1000, e.g. 61500 gives 61; without a playback state the result is
            // 0.
            return (int) playbackState.getDuration() / 1000;
        }
        return (int) 0;
    }

    public final void reportError(String errorMsg, String from) {
        try {
            CrashReporter crashReporter = CrashReporter.getInstance();
            // The error type becomes the context and a new Throwable carrying the message is
            // recorded; a null message becomes an empty string.
            crashReporter.setContext(from);
            if(errorMsg == null) {
                errorMsg = "";
            }
            crashReporter.recordException(new Throwable(errorMsg));
        } catch (Exception e) {
            // Failures while reporting are only logged, so they do not reach the caller.
            Logger.logException(e);
        }
    }

    @Override
    public void downloadWholePlaylist() {
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        AudioConfig config = playlist.audioConfig;
        String userId = AppHelper.getTempC1UserId(sharedPreferencesModule);
        // Runs only when the audio config has a domain and a project id and a temporary user id
        // exists.
        if(config != null && config.threeQDomainId != null && config.projectId != null && userId != null) {
            PlaylistManager manager = playlist;
            // Collects the threeQ data ids of items that have article metadata, ordered by
            // PlaylistItemComparator.
            List mediaIds = (List) ((java.util.Collection) manager.playlist).stream()
                    .filter(ItemFilter.HAS_ARTICLE_META)
                    .sorted(new PlaylistItemComparator(manager))
                    .map(ThreeQDataIdFunction.INSTANCE)
                    .collect(Collectors.toList());
            List<String> excludeDownloads = new ArrayList<>();
            PlaylistStore2 downloadStatus = PlaylistManager.INSTANCE.cache;
            List<String> alreadyDownloaded = new ArrayList<>();
            Map<String, ?> allStatuses = ((SharedPreferences) downloadStatus.prefs).getAll();
            for (Map.Entry<String, ?> entry : allStatuses.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Only entries not carrying the store's key prefix with status 2 (downloaded) are excluded
                if (!StringsKt.startsWith(key, (String) downloadStatus.extra, false) && value instanceof Integer && Intrinsics.areEqual(value, 2)) {
                    alreadyDownloaded.add(key);
                }
            }
            excludeDownloads.addAll(alreadyDownloaded);
            if (!mediaIds.isEmpty()) {
                // Drops ids already at status 2 and blocked ids, and the rest are marked 3
                // (pending) before downloads start; e.g. ids [a, b, c] with b stored as 2 start
                // downloads for a and c.
                mediaIds = (List) ((java.util.Collection) mediaIds).stream()
                        .filter(new NotInListPredicate(excludeDownloads))
                        .filter(ItemFilter.NOT_BLOCKED_ID)
                        .collect(Collectors.toList());
                if (!mediaIds.isEmpty()) {
                    for (String mediaId : (List<String>) mediaIds) {
                        PlaylistManager.INSTANCE.cache.storeInt(mediaId, 3); // Status: Download pending
                    }
                    downloadPlaylist(mediaIds);
                }
            }
        }
    }

    @Override
    public void downloadPlaylist(List<String> mediaIds) {
        try {
            // An exception stops the loop, so ids after the failing one are not started.
            for (String mediaId : mediaIds) {
                // Ids the repository does not allow are skipped and keep the pending status set by
                // downloadWholePlaylist.
                if (audioRepository.isDownloadAllowed(mediaId)) {
                    configureEnvironment();
                    player.startDownloadLocalMedia(mediaId, "audio", "3q");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void downloadSingleArticle(String mediaId) {
        configureEnvironment();
        player.startDownloadLocalMedia(mediaId, "audio", "3q");
    }

    @Override
    public void removeDownloadedItem(String mediaId) {
        // Deletes the local file and resets the cache status to 0; also used after a failed
        // download.
        player.removeLocalMedia(mediaId, "audio", null);
        PlaylistManager.INSTANCE.cache.storeInt(mediaId, 0);
    }

    @Override
    public void deletePlaylistDownloads() {
        PlaylistManager manager = PlaylistManager.INSTANCE;
        // Broadcasts the change, then every entry in the cache preferences, prefixed ones
        // included, is cleared and the player's local audio is deleted.
        App.instance.broadcast(new Intent("playlist_updated"));
        ((SharedPreferences) manager.cache.prefs).edit().clear().apply();
        player.clearLocalMedia("audio");
    }

    @Override
    public void calculateUsedStorage() {
        long totalSize = player.diskSpaceUsedForLocalMedia();
        // Converts bytes to mebibytes (1048576 = 1024 * 1024); ROUND_UP rounds away from zero to
        // one decimal, e.g. 1,200,000 bytes is 1.144... and shows as "1.2 MB", and 0 bytes shows
        // as "0.0 MB".
        double fSize = (double) totalSize / 1048576L;
        if (totalSize != 0) {
            Math.round(10.0 * fSize);
        }
        String usedStorage = new BigDecimal(fSize).setScale(1, BigDecimal.ROUND_UP) + " MB";
        // postValue lets this run off the main thread.
        viewModel.storageUsed.postValue(usedStorage);
    }

    public final void pausePlayback() {
        // Pause and resume keep the playlist repeat flag in step with the player.
        player.pause();
        playlist.setRepeat(false);
    }

    public final void resumePlayback() {
        player.play();
        playlist.setRepeat(true);
    }

    public final void onPlaybackProgress() {
        PlaylistItem currentItem = playlist.currentItem;
        boolean played = false;
        PlaylistItem nextItem = playlist.nextItem();
        // currentItem must be non-null whenever a next item exists, because its file is compared
        // by reference.
        if (nextItem != null && nextItem.file != currentItem.file) {
            playItem(nextItem);
            played = true;
        } else {
            // With no next item of a different file: pause, set the progress bar to the full
            // duration when the audio feature is on, and clear playlistItemLiveData1.
            pausePlayback();
            int durationSeconds = getDurationSeconds();
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                viewModel.propertyChangeSupport.firePropertyChange("pcsSetAudioProgressBar", null, Integer.valueOf(durationSeconds));
            }
            viewModel.playlistItemLiveData1.setValue(null);
        }
        // The finished item is removed afterwards, and removeItem is told whether a next item was
        // started.
        if (currentItem != null && currentItem.articleMetaData != null) {
            playlist.removeItem(currentItem.articleMetaData.articleId, true, played);
        }
    }

    /**
     * Matched case-sensitively as substrings of the combined error text; field initializers run
     * before the constructor body, so this is already set when initialize registers the listener.
     */
    public String[] errorKeywords = new String[]{ "novalidstream", "notfound", "Der Titel wurde nicht gefunden" };

}
