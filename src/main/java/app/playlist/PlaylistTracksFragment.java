/*
 * Shows the current audio playlist and keeps it in step with download state and server data.
 * onCreateView builds a PlaylistTracksPresenter from the app's components and sets up the list.
 * onStart binds the presenter, registers a receiver for playlist_updated broadcasts, observes
 * three LiveData fields on the shared MainViewModel, and starts an RxJava chain that loads the
 * config, fetches playlists and delivers results on the main thread. onStop calls detach, which
 * undoes all of this, so onStart and onStop must stay paired.
 */
package app.playlist;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticlePagerObserver;
import app.base.BaseFragment;
import app.glue.CallbackDispatcher;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;

public class PlaylistTracksFragment extends BaseFragment implements PlaylistTracksView {
    public PlaylistAdapter2 adapter;
    public PlaylistTracksPresenter presenter;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The MainViewModel is scoped to the activity, so the download states observed here are
        // shared with the activity's other screens.
        this.presenter = new PlaylistTracksPresenter(new ViewModelProvider(getActivity()).get(MainViewModel.class), getViewLifecycleOwner(), App.instance.getApplicationComponent().getDataModule().getNexxPlayService(getActivity()), App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(), App.instance.getApplicationComponent().getDataModule().getAudioRepository(), App.instance.getApplicationComponent().getSharedPreferencesModule(), App.instance.getApplicationComponent().getThreadingModule());
        View inflate = layoutInflater.inflate(R.layout.fragment_playlist_tracks, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.recyclerView.setOnTouchListener(new TouchHandler(this, 0));
        this.adapter = new PlaylistAdapter2(this.presenter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Redraws the rows from whatever items the adapter already holds, before any new data
        // arrives.
        this.adapter.notifyDataSetChanged();
        PlaylistTracksPresenter playlistTracksPresenter = this.presenter;
        playlistTracksPresenter.view = this;
        // A new CompositeDisposable is needed on each start, because detach disposes the previous
        // one and sets the field to null.
        playlistTracksPresenter.disposable = new CompositeDisposable();
        // Unlike the past-tracks screen, a receiver is created on every start without a null
        // check; detach in onStop unregisters it.
        playlistTracksPresenter.receiver = new PlaylistTracksUpdateReceiver(this);
        App.instance.registerLocalReceiver(playlistTracksPresenter.receiver, new IntentFilter("playlist_updated"));
        // Download started (1), finished (2) and failed (3) each redraw the row of that data id.
        playlistTracksPresenter.viewModel.stringLiveData3.observe(playlistTracksPresenter.lifecycleOwner, new ArticlePagerObserver(playlistTracksPresenter, 2));
        playlistTracksPresenter.viewModel.stringLiveData1.observe(playlistTracksPresenter.lifecycleOwner, new ArticlePagerObserver(playlistTracksPresenter, 2));
        playlistTracksPresenter.viewModel.stringLiveData2.observe(playlistTracksPresenter.lifecycleOwner, new ArticlePagerObserver(playlistTracksPresenter, 2));
        // The config read and the playlist request run on the IO scheduler, and results return on
        // the main scheduler. Success goes to a SwitchingCallback and errors go to a
        // CallbackDispatcher, both bound to the presenter. Adding the subscription to disposable
        // lets detach cancel it.
        playlistTracksPresenter.disposable.add(playlistTracksPresenter.configResortUseCase.getConfig().flatMap(new PlaylistMapper(playlistTracksPresenter, 0)).subscribeOn(playlistTracksPresenter.threadingModule.getIoScheduler()).observeOn(playlistTracksPresenter.threadingModule.getMainScheduler()).subscribe(new SwitchingCallback(playlistTracksPresenter, 4), new CallbackDispatcher(playlistTracksPresenter, 23)));
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.presenter.detach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
