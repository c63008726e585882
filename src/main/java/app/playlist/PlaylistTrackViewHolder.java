/*
 * Holds one playlist track row and wires it up on each bind: the title, a download indicator
 * driven by the cached download state, a play/pause toggle and a remove button. Download clicks go
 * through ClickRouter kind 0 back to downloadArticle, which posts an event on the app event bus,
 * while remove clicks go through PlaylistActionClickListener kind 0. The play/pause icon is kept
 * in sync by a PlayPauseObserver on the presenter's view-model LiveData, tied to the presenter's
 * lifecycle owner.
 */
package app.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audioplayer.PlaylistManager;
import app.c1login.DisplayUtils;

import de.svz.R;

public final class PlaylistTrackViewHolder extends RecyclerView.ViewHolder {

    public LifecycleOwner lifecycleOwner;
    public PlaylistTracksPresenter presenter;

    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView downloadStatusIcon;
    public RelativeLayout downloadProgressLayout;
    public ProgressBar downloadProgressBar;
    public TextView titleView;

    /**
     * The observer registered by the latest bind, kept so the next bind can detach it.
     */
    private PlayPauseObserver playPauseObserver;

    public PlaylistTrackViewHolder(View itemView, PlaylistTracksPresenter presenter) {
        super(itemView);
        this.lifecycleOwner = presenter.lifecycleOwner;
        this.presenter = presenter;

        playPauseButton = itemView.findViewById(R.id.ivPlayPause);
        closeButton = itemView.findViewById(R.id.ivClose);
        downloadStatusIcon = itemView.findViewById(R.id.ivDownloadStatus);
        downloadProgressLayout = itemView.findViewById(R.id.track_download_progress);
        // The progress bar is looked up inside the progress layout, so that layout must contain a
        // progressbar view.
        downloadProgressBar = downloadProgressLayout.findViewById(R.id.progressbar);
        titleView = itemView.findViewById(R.id.textView);
    }

    public final void downloadArticle(String id) {
        App.instance.getComponent().getDataModule().getAppEventBus()
                .postEvent(new AppEvent.DownloadSingleArticle(id));
    }

    public final class PlayToggleClickListener implements View.OnClickListener {

        public PlaylistItem item;

        public PlayToggleClickListener(PlaylistItem item) {
            this.item = item;
        }

        @Override
        public final void onClick(View v) {
            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            PlaylistItem currentItem = playlistManager.currentItem;
            // When this row's item is the manager's current item, matched by threeQdataId, and
            // playback is enabled, the tap turns repeat off and pauses; any other case turns
            // repeat on and starts playing this item.
            if (currentItem != null && currentItem.articleMetaData.threeQdataId
                    .equals(item.articleMetaData.threeQdataId) && playlistManager.playbackEnabled) {
                playlistManager.setRepeat(false);
                presenter.nexxPlayService.pausePlayback();
            } else {
                playlistManager.setRepeat(true);
                presenter.nexxPlayService.playItem(item);
            }
        }
    }

    // invoked from PlaylistAdapter2.onBindViewHolder
    void bind(final PlaylistItem item) {
        if (item == null) {
            return;
        }
        titleView.setText(item.articleMetaData.title);
        // State 2 shows a check icon with no click action, 1 shows the progress bar with the icon
        // invisible, and any other value shows the download icon that requests a download.
        int downloadState = presenter.cache.getSavedPosition(item.articleMetaData.threeQdataId);
        if (downloadState == 2) {
            downloadProgressLayout.setVisibility(View.GONE);
            downloadStatusIcon.setVisibility(View.VISIBLE);
            downloadStatusIcon.setImageResource(R.drawable.ic_check_bold);
            downloadStatusIcon.setOnClickListener(null);
        } else if (downloadState == 1) {
            downloadStatusIcon.setVisibility(View.INVISIBLE);
            DisplayUtils.setProgressColor(downloadProgressBar, R.color.download_progress_color);
            downloadProgressLayout.setVisibility(View.VISIBLE);
            downloadStatusIcon.setOnClickListener(new ClickRouter(this, item, 0));
        } else {
            downloadProgressLayout.setVisibility(View.GONE);
            downloadStatusIcon.setVisibility(View.VISIBLE);
            downloadStatusIcon.setImageResource(R.drawable.download);
            downloadStatusIcon.setOnClickListener(new ClickRouter(this, item, 0));
        }
        PlaylistManager playlistManager = PlaylistManager.INSTANCE;
        final PlaylistItem playingItem = playlistManager.currentItem;
        // The observer from the previous bind is removed before a new one is added.
        if (playPauseObserver != null) {
            // Holders are recycled, so without this the old observer would keep setting this
            // button's icon for the previously bound item.
            presenter.viewModel.booleanLiveData.removeObserver(playPauseObserver);
        }
        playPauseObserver = new PlayPauseObserver(PlaylistTrackViewHolder.this, playingItem, item);
        // LiveData hands an existing value to a new observer once the owner is active, so the icon
        // can be set without waiting for the next change.
        presenter.viewModel.booleanLiveData.observe(lifecycleOwner, playPauseObserver);
        final PlayToggleClickListener clickListener = new PlayToggleClickListener(item);
        playPauseButton.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(
                new PlaylistActionClickListener(PlaylistTrackViewHolder.this, item, playlistManager, 0));
    }
}
