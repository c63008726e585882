/*
 * Shows the recently heard tracks and lets the user act on each one through an options dialog.
 * onCreateView builds the presenter, a tracker whose class depends on RemoteSettings.variant, and
 * the list with its adapter. onStart attaches the tracker, binds the presenter to this view,
 * registers a receiver for playlist_updated broadcasts and fills the list; onStop detaches the
 * tracker and the presenter. Taps on a row's options icon arrive here because this fragment is the
 * adapter's click listener, and the tapped item comes from the icon's tag.
 */
package app.playlist;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.base.BaseFragment;

import steps.FontSizeStore;
import paywall.PaywallTracker;
import reader.ReaderFontSizeStore;

import settings.RemoteSettings;

import de.svz.R;

public class PlaylistPastTracksFragment extends BaseFragment implements PastTracksView, View.OnClickListener {
    public PlaylistAdapter adapter;
    public PlaylistPresenter presenter;
    public RecyclerView recyclerView;
    public FontSizeStore tracker;

    @Override
    public final void onClick(View view) {
        // Only the options icon is handled; a click from any other view is ignored.
        if (view.getId() == R.id.ivOptions) {
            PlaylistItem playlistItem = (PlaylistItem) view.getTag();
            Resources resources = getResources();
            String setToPlaylistLabel = resources.getString(R.string.audio_set_to_playlist);
            String shareLabel = resources.getString(R.string.share_article);
            String openLabel = resources.getString(R.string.audio_open_article);
            String removeLabel = resources.getString(R.string.audio_remove_article_from_list);
            // The order of this array is the order of the entries in the dialog. The listener
            // matches taps by text, so reordering the array does not change which action runs.
            String[] options = {setToPlaylistLabel, shareLabel, openLabel, removeLabel};
            // Posting to the main looper defers building the dialog until the current click has
            // finished dispatching.
            new Handler(Looper.getMainLooper()).post(new ItemMenuRunnable(this, options, setToPlaylistLabel, playlistItem, shareLabel, openLabel, removeLabel));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.presenter = new PlaylistPresenter();
        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();
        // ItemMenuClickListener later uses this tracker to run the open-article request, so it
        // must be set before any dialog can appear.
        this.tracker = RemoteSettings.variant == 1 ? new ReaderFontSizeStore("PlaylistPastTracksFragment", configResortUseCase, sharedPreferencesModule, activity) : new PaywallTracker("PlaylistPastTracksFragment", configResortUseCase, sharedPreferencesModule, activity);
        View inflate = layoutInflater.inflate(R.layout.fragment_playlist_tracks, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.recyclerView.setOnTouchListener(new com.google.android.material.search.PlaylistAndFabMenuTouchListener(this, 1));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this fragment as the listener routes every options icon click back to onClick
        // above.
        this.adapter = new PlaylistAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.tracker.attach(this);
        PlaylistPresenter playlistPresenter = this.presenter;
        playlistPresenter.view = this;
        // A receiver is registered only while none is held. Because detach clears the field, each
        // onStart that follows an onStop registers a new one.
        if (playlistPresenter.receiver == null) {
            playlistPresenter.receiver = new PlaylistUpdateReceiver(playlistPresenter);
            App.instance.registerLocalReceiver(playlistPresenter.receiver, new IntentFilter("playlist_updated"));
        }
        // Filling the list on every start keeps it current even for broadcasts sent while the
        // fragment was stopped and unregistered.
        playlistPresenter.refreshItems();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.tracker.detach();
        this.presenter.detach();
    }
}
