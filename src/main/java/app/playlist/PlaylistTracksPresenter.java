/*
 * Holds the collaborators and per-start state for the current playlist screen. These are the data
 * sources used by the load chain, the activity's MainViewModel, the lifecycle owner for its
 * observers, a broadcast receiver and a CompositeDisposable. The fragment fills view, disposable
 * and receiver in onStart. detach releases them by unregistering the receiver, disposing the
 * subscriptions and removing the three LiveData observers.
 */
package app.playlist;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.audioplayer.PlaylistManager;
import app.main.viewmodel.MainViewModel;

import androidx.lifecycle.LifecycleOwner;

import mvp.MvpPresenter;

import io.reactivex.disposables.CompositeDisposable;

public final class PlaylistTracksPresenter implements MvpPresenter<PlaylistTracksView> {
    public AudioRepository audioRepository;
    public ConfigResortUseCase configResortUseCase;
    /**
     * Refers to the PlaylistManager singleton; the update receiver reads this object's playlist
     * when it rebuilds the list.
     */
    public PlaylistManager cache;
    public CompositeDisposable disposable;
    public LifecycleOwner lifecycleOwner;
    public NexxPlayService nexxPlayService;
    public PlaylistTracksUpdateReceiver receiver = null;
    public SharedPreferencesModule sharedPreferencesModule;
    public ThreadingModule threadingModule;
    public PlaylistTracksView view;
    public MainViewModel viewModel;

    @Override
    public final void detach() {
        PlaylistTracksUpdateReceiver playlistTracksUpdateReceiver = this.receiver;
        if (playlistTracksUpdateReceiver != null) {
            App.instance.unregisterLocalReceiver(playlistTracksUpdateReceiver);
            this.receiver = null;
        }
        // disposable is used without a null check, so onStart must have set it before detach runs.
        this.disposable.dispose();
        this.disposable = null;
        // removeObservers drops every observer of these fields that is tied to this lifecycle
        // owner, not only the ones this presenter added.
        this.viewModel.stringLiveData3.removeObservers(this.lifecycleOwner);
        this.viewModel.stringLiveData1.removeObservers(this.lifecycleOwner);
        this.viewModel.stringLiveData2.removeObservers(this.lifecycleOwner);
    }

    /**
     * Wraps a playlist response as the value that the load chain emits. As an inner class, each
     * instance is tied to the presenter that created it.
     */
    public final class ResponseHolder {
        public PlaylistResponse response;

        public ResponseHolder(PlaylistResponse playlistResponse) {
            this.response = playlistResponse;
        }
    }

    public PlaylistTracksPresenter(MainViewModel mainViewModel, LifecycleOwner lifecycleOwner, NexxPlayService nexxPlayService, ConfigResortUseCase configResortUseCase, AudioRepository audioRepository, SharedPreferencesModule sharedPreferencesModule, ThreadingModule threadingModule) {
        this.viewModel = mainViewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.nexxPlayService = nexxPlayService;
        this.audioRepository = audioRepository;
        this.configResortUseCase = configResortUseCase;
        this.threadingModule = threadingModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.cache = PlaylistManager.INSTANCE;
    }
}
