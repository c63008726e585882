/*
 * Connects a playback view to the app's local broadcasts and exposes the playback state of a
 * NexxPlayService. attachView keeps the view through a weak reference and makes sure only one
 * PlaybackReceiver is registered at a time. The constructor stores the use case and the threading
 * module and takes the PlaylistManager singleton. nexxPlayService is not set by the constructor,
 * so it must be assigned before isPlaying or getCurrentItem is called.
 */
package app.playback;

import android.content.IntentFilter;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.audioplayer.PlaylistManager;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

public final class NexxPlayManager {

    public ConfigResortUseCase configResortUseCase;
    public PlaylistManager playState;
    public ThreadingModule threadingModule;
    public CompositeDisposable trackingHelper;
    public NexxPlayService nexxPlayService;
    public PlaybackReceiver receiver = null;
    public WeakReference<PlaybackController> listener;

    public NexxPlayManager(ConfigResortUseCase configResortUseCase, ThreadingModule threadingModule) {
        this.configResortUseCase = configResortUseCase;
        this.threadingModule = threadingModule;
        this.playState = PlaylistManager.INSTANCE;
    }

    public void attachView(PlaybackController view) {
        // The weak reference does not keep the view alive. The receiver created below, however,
        // holds the view strongly for as long as it stays registered.
        listener = new WeakReference<>(view);
        // A view attached before gives up its receiver, so it is neither kept nor called twice.
        if (receiver != null) {
            App.instance.unregisterLocalReceiver(receiver);
        }
        // The view hears the playlist's and the player's local broadcasts (PlaylistManager).
        receiver = new PlaybackReceiver(view);
        // Only these two actions reach the receiver, and both end in the same callback.
        IntentFilter filter = new IntentFilter("playlist_updated");
        filter.addAction("player_finished");
        App.instance.registerLocalReceiver(receiver, filter);
    }

    public boolean isPlaying() {
        // This reads the flag from the service's playlist. It fails if nexxPlayService has not
        // been assigned.
        return nexxPlayService.playlist.playbackEnabled;
    }

    public PlaylistItem getCurrentItem() {
        // The call is passed straight to the service. Nothing is cached here.
        return nexxPlayService.getCurrentItem();
    }
}
