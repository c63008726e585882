/*
 * Holds the app-wide audio playlist, the recently heard list and the current item in the single
 * INSTANCE. Adding, inserting and removing items stamp a seconds-based timestamp, start a sync
 * with the audio repository through syncPlaylists and broadcast playlist_updated. nextItem and
 * previousItem choose neighbours of the current item and publish them through LiveData on the
 * MainViewModel held in audioState. Per-item data such as added time and saved playback position
 * live in the PlaylistStore2 cache, keyed by threeQdataId. audioState, audioConfig and
 * playlistConfiguration are dereferenced without null checks, so they must be set before the
 * methods that use them.
 */
package app.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigChainFunction;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import java.util.OptionalInt;
import java.util.stream.IntStream;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.playlist2.PlaylistStore2;

import app.c1login.AppHelper;

import io.reactivex.disposables.CompositeDisposable;

import app.main.viewmodel.MainViewModel;

import app.articles.ActionDispatcher;

import logging.Logger;

public final class PlaylistManager {

    /**
     * The application label followed by " Android", or "Unknown Android" when the package info
     * can't be read; toPostModel sends it with both lists.
     */
    public static final String appLabel;

    public static final PlaylistManager INSTANCE;

    /**
     * The item the player treats as current; nextItem and previousItem find its neighbours
     * relative to it by articleId.
     */
    public com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem currentItem;
    public com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration playlistConfiguration;
    public AudioConfig audioConfig;
    public MainViewModel audioState;
    public List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> playlist = new LinkedList<>();
    /**
     * Ordered most recently heard first: removeItem inserts at index 0 and evicts from the end.
     */
    public List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> recentlyHeard = new LinkedList<>();
    /**
     * Set by setRepeat and read as the playing flag by the play/pause control.
     */
    public boolean playbackEnabled = false;
    public int maxPlaylistSize = 40;
    public int maxRecentItems = 20;
    /**
     * Seconds since the epoch of the last change to each list, set through currentTimeSeconds.
     */
    public long playlistTimestamp = 0L;
    public long recentTimestamp = 0L;
    public long expirySeconds = 86400L;
    /**
     * Keyed by threeQdataId, it stores added times in milliseconds and saved playback positions.
     * It needs App.instance to be ready when this class is first loaded.
     */
    public final PlaylistStore2 cache = new PlaylistStore2(App.instance.getApplicationContext());
    /**
     * Collects the repository subscriptions that syncPlaylists starts.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public int timeoutMillis = 30000;

    static {
        Object[] args = new Object[1];
        Context applicationContext = App.instance.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        ApplicationInfo info = null;
        try {
            // A missing package leaves info null, which the fallback label below then covers.
            info = packageManager.getApplicationInfo(applicationContext.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the label falls back to "Unknown"
        }
        args[0] = (String) (info != null ? packageManager.getApplicationLabel(info) : "Unknown");
        appLabel = String.format("%s Android", args);
        // INSTANCE is created last, so appLabel is already set by the time the singleton exists.
        INSTANCE = new PlaylistManager();
    }

    /**
     * Inserts at the given position unless an item with the same articleId is already present. The
     * widget's dismissed flag is cleared even when nothing is inserted, and the first item in an
     * empty list becomes current.
     */
    public final void insertItem(int position, com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item) {
        App.instance.audioPlayerWidget.dismissed = false;
        if (!containsArticle(item.articleMetaData.articleId)) {
            PlaylistManager.this.playlist.add(position, item);
            if (PlaylistManager.this.playlist.size() == 1) {
                PlaylistManager.this.currentItem = item;
            }
            PlaylistManager.this.playlistTimestamp = currentTimeSeconds();
            PlaylistManager.this.syncPlaylists();
            // The addItem broadcast carries the new articleId as an addedItem extra; this one
            // carries no extra.
            App.instance.broadcast(new Intent("playlist_updated"));
        }
    }

    /**
     * Appends the item unless its articleId is already listed. In that case an error is logged,
     * and nothing else changes beyond the cleared dismissed flag.
     */
    public final void addItem(com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item) {
        App.instance.audioPlayerWidget.dismissed = false;
        if (containsArticle(item.articleMetaData.articleId)) {
            Logger.tree.e("Cannot add item into playlist as list contains already the same item", new Object[0]);
            return;
        }
        playlist.add(item);
        // This added time in milliseconds feeds the ordering in PlaylistItemComparator.
        cache.setAddedTime(item.articleMetaData.threeQdataId, System.currentTimeMillis());
        if (playlist.size() == 1) {
            currentItem = item;
        }
        playlistTimestamp = currentTimeSeconds();
        syncPlaylists();
        Intent intent = new Intent("playlist_updated");
        intent.putExtra("addedItem", item.articleMetaData.articleId);
        App.instance.broadcast(intent);
    }

    /**
     * Linear scan by articleId; items without metadata are skipped rather than causing a failure.
     */
    public final boolean containsArticle(int articleId) {
        List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list = playlist;
        for (com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem it : list) {
            PlaylistItemArticleMetadata md = it.articleMetaData;
            if (md != null && md.articleId == articleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first index whose item shares the given item's articleId, or -1. For example,
     * with ids [7, 9, 7] and an item of id 7, the result is 0.
     */
    public final int indexOfItem(List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list, com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item) {
        OptionalInt it = IntStream.range(0, list.size()).filter(
                new ArticleIdPredicate(item, list)
        ).findFirst();
        return it.isPresent() ? it.getAsInt() : -1;
    }

    /**
     * Reads the saved playback position for an id from the cache preferences; the result is 0 when
     * none is stored.
     */
    public final int getSavedPosition(String threeQdataId) {
        return ((SharedPreferences) cache.prefs).getInt(threeQdataId, 0);
    }

    /**
     * Returns the first item when the current one is further down the list,
     * otherwise the second one; null when there is nothing to switch to.
     */
    public final com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem fallbackItem() {
        int currentIndex = -1;
        if (currentItem != null) {
            List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list = playlist;
            java.util.Iterator iterator = list.iterator();
            int currentIndex2 = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                java.lang.Object next = iterator.next();
                // Matches by reference equality of the file field, not by articleId as the other
                // lookups do.
                if (((com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem) next).file == this.currentItem.file) {
                    currentIndex = currentIndex2;
                    break;
                }
                currentIndex2++;
            }
        }
        int currentIndex3 = currentIndex;
        // Example: with [A, B, C], current C at index 2 yields A and current A yields B. A
        // single-item list, no current item, or a current item whose file isn't found all yield
        // null.
        if (currentIndex3 <= -1 || playlist.size() <= 1) {
            return null;
        }
        if (currentIndex3 > 0) {
            return playlist.get(0);
        }
        if (currentIndex3 != 0 || playlist.size() <= 1) {
            return null;
        }
        return playlist.get(1);
    }

    /**
     * Picks the item after the current one by articleId and publishes the choice on
     * playlistItemLiveData2. It wraps to the first item when the current one is last or not found:
     * with 3 items and current at index 2, 2 + 1 is not below the size, so index 0 is returned.
     */
    public final com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem nextItem() {
        if (currentItem == null) {
            audioState.playlistItemLiveData2.setValue(null);
            return (com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem) null;
        }
        int i = indexOfItem(playlist, currentItem);
        if (i >= 0 && playlist.size() > i + 1) {
            com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item = playlist.get(i + 1);
            audioState.playlistItemLiveData2.setValue(item);
            return item;
        } else if (playlist.size() > 0) {
            com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item2 = playlist.get(0);
            audioState.playlistItemLiveData2.setValue(item2);
            return item2;
        } else {
            // An empty playlist keeps the current item as the answer.
            audioState.playlistItemLiveData2.setValue(currentItem);
            return currentItem;
        }
    }

    public final com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem itemAt(int i) {
        // Returns null for an empty list, the -1 not-found marker, or an index past the end.
        if ((playlist.isEmpty() | (i == -1)) || i > playlist.size() - 1) {
            return null;
        }
        return playlist.get(i);
    }

    /**
     * Finds the first item with an equal threeQdataId. When none matches, match stays null and
     * indexOf returns -1, as long as no list element is null.
     */
    public final int indexOfDataId(String threeQdataId) {
        List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list = playlist;
        Iterator<PlaylistItem> iterator = list.iterator();
        PlaylistItem match = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            PlaylistItem next = iterator.next();
            if (next.articleMetaData.threeQdataId.equals(threeQdataId)) {
                match = next;
                break;
            }
        }
        return list.indexOf(match);
    }

    /**
     * Prefers the head of recentlyHeard, which is its newest entry. Otherwise it takes the item
     * before the current one in the playlist, or else null. The result is published on
     * playlistItemLiveData1.
     */
    public final com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem previousItem() {
        PlaylistItem playlistItem = null;
        if (recentlyHeard.size() > 0) {
            playlistItem = recentlyHeard.get(0);
        }
        if (playlistItem != null) {
            audioState.playlistItemLiveData1.setValue(playlistItem);
            return playlistItem;
        } else if (currentItem == null) {
            audioState.playlistItemLiveData1.setValue(null);
            return (com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem) null;
        } else {
            int i = indexOfItem(playlist, currentItem);
            if (i > 0) {
                com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item = playlist.get(i - 1);
                audioState.playlistItemLiveData1.setValue(item);
                return item;
            }
            audioState.playlistItemLiveData1.setValue(null);
            return (com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem) null;
        }
    }

    /**
     * Null or empty ids are ignored. Otherwise a RemoveDownloadedItem event is posted and the
     * cached position and added time are zeroed.
     */
    public final void deleteItemData(String threeQdataId) {
        if (!(threeQdataId == null || threeQdataId.length() == 0)) {
            App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(
                    new AppEvent.RemoveDownloadedItem(threeQdataId)
            );
            cache.storeInt(threeQdataId, 0);
            cache.setAddedTime(threeQdataId, 0L);
        }
    }

    /**
     * Drops the first recent entry with this articleId, together with its cached data. The
     * timestamp, sync and broadcast still happen when no entry matches.
     */
    public final void removeRecent(int articleId) {
        App.instance.audioPlayerWidget.dismissed = false;
        int index = -1;
        int size = recentlyHeard.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            } else if (recentlyHeard.get(i).articleMetaData.articleId == articleId) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index >= 0) {
            deleteItemData(recentlyHeard.get(index).articleMetaData.threeQdataId);
            recentlyHeard.remove(index);
        }
        recentTimestamp = currentTimeSeconds();
        syncPlaylists();
        App.instance.broadcast(new Intent("playlist_updated"));
    }

    /**
     * Removes the first playlist item with this articleId. If recent is set and the article is not
     * yet in recentlyHeard, the item moves to the head of that list. deleteData also clears its
     * cached data, while its saved position is always reset.
     */
    public final void removeItem(int articleId, boolean recent, boolean deleteData) {
        App.instance.audioPlayerWidget.dismissed = false;
        int index = -1;
        int size = playlist.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            } else if (playlist.get(i).articleMetaData.articleId == articleId) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index >= 0) {
            List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list = recentlyHeard;
            boolean z = false;
            if (!list.isEmpty()) {
                java.util.Iterator iterator = list.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (((com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem) iterator.next()).articleMetaData.articleId == articleId) {
                            z = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (!z && recent) {
                // Keeps the recent list at maxRecentItems: with the default of 20 and 20 entries,
                // 21 > 20, so the oldest (last) entry is dropped before the insert, leaving 20.
                if ((recentlyHeard.size() + 1 > maxRecentItems) && recentlyHeard.size() != 0) {
                    recentlyHeard.remove(recentlyHeard.size() - 1);
                }
                recentlyHeard.add(0, playlist.get(index));
            }
            // index is known to be valid here, so itemAt returns the same item that is removed
            // below.
            com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item = itemAt(index);
            if (deleteData) {
                deleteItemData(item.articleMetaData.threeQdataId);
            }
            resetPosition(item.articleMetaData.threeQdataId);
            playlist.remove(index);
            // Refreshes playlistItemLiveData1 for the changed list; the returned item is not used.
            previousItem();
        }
        // Both timestamps are refreshed even when the article wasn't found.
        recentTimestamp = currentTimeSeconds();
        playlistTimestamp = currentTimeSeconds();
        syncPlaylists();
        App.instance.broadcast(new Intent("playlist_updated"));
    }

    public final void setRepeat(boolean value) {
        playbackEnabled = value;
        audioState.booleanLiveData.setValue(value);
    }

    /**
     * Sets the current item without syncing or touching timestamps; only listeners of
     * playlist_updated are told.
     */
    public final void setCurrentItem(com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem item) {
        currentItem = item;
        App.instance.broadcast(new Intent("playlist_updated"));
    }

    /**
     * Trims the given list in place from its end to the configured recentlyHeard maxItems, then
     * adopts that same list object, so the caller's list changes too.
     */
    public final void setRecentItems(List<com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem> list) {
        while (list.size() > playlistConfiguration.config.playlists.recentlyHeard.maxItems.intValue()) {
            list.remove(list.size() - 1);
        }
        recentlyHeard = list;
    }

    /**
     * Announces the end of playback with the item's threeQdataId under the playlistItem extra.
     */
    public final void onPlaybackFinished(PlaylistItem item) {
        Intent intent = new Intent("player_finished");
        intent.putExtra("playlistItem", item.articleMetaData.threeQdataId);
        App.instance.broadcast(intent);
    }

    /**
     * Does nothing unless SHOW_PLAYLIST is on and a temporary user id exists. Then it gets or
     * creates a playlist id, fetches the playlists for audioConfig.projectId and passes the result
     * through ConfigChainFunction, with ActionDispatcher handling success and SwitchingCallback
     * handling errors.
     */
    public final void syncPlaylists() {
        AudioRepository repository = App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        if (AudioRepository.SHOW_PLAYLIST) {
            String tempId = AppHelper.getTempC1UserId(App.instance.getApplicationComponent().getSharedPreferencesModule());
            if (tempId != null) {
                String playlistId = AppHelper.getOrCreatePlaylistId(tempId, App.instance.getApplicationComponent().getSharedPreferencesModule());
                subscriptions.add(App.instance.getApplicationComponent().getDataModule().getAudioRepository().getPlaylists(audioConfig.projectId, playlistId).flatMap(new ConfigChainFunction(this, repository, playlistId)).subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler()).subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler()).subscribe(new ActionDispatcher(this, 1), new SwitchingCallback(this, 3)));
            }
        }
    }

    public final com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel toPostModel() {
        // Wraps the playlist and the recently heard list, each with appLabel and its own
        // timestamp, into the post model.
        return new com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel(new Playlists(new SinglePlaylist(playlist, appLabel, playlistTimestamp), new SinglePlaylist(recentlyHeard, appLabel, recentTimestamp)));
    }

    public final long currentTimeSeconds() {
        // Integer division truncates, so 1500 ms gives 1 s.
        return new Date().getTime() / 1000L;
    }

    public final boolean isPlaylistEmpty() {
        return playlist.isEmpty();
    }

    /**
     * Zeroing the stored int makes getSavedPosition report 0 for this id.
     */
    public final void resetPosition(String dataId) {
        cache.storeInt(dataId, 0);
    }
}
