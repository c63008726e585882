/*
 * Handles click actions chosen by kind, carrying a third object alongside target and data. Kind 0
 * removes a track from the playlist: it logs an analytics event, tells the play service the
 * article is no longer in the playlist, then removes it through PlaylistManager. Kind 1 and every
 * other kind forward the click, with their cast arguments, to static handlers on
 * VideoControllerView.
 */
package app.playlist;

import android.os.Bundle;
import android.view.View;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.List;

import app.base.BaseFragment;
import app.audioplayer.PlaylistManager;
import util.BundleUtils;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;

public final class PlaylistActionClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;

    public PlaylistActionClickListener(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                PlaylistTrackViewHolder holder = (PlaylistTrackViewHolder) target;
                PlaylistItem item = (PlaylistItem) data;
                PlaylistManager playlistManager = (PlaylistManager) extra;
                int articleId = item.articleMetaData.articleId;
                // The event label is the article id as text, so article 1234 gives the label
                // "1234".
                Bundle bundle = BundleUtils.bundleOf("event_category", "playlist", "event_action", "delete",
                        "event_label", String.valueOf(articleId));
                ((BaseFragment) holder.presenter.view).logEvent("playlist", bundle);
                holder.presenter.nexxPlayService.markItemNotInPlaylist(item.articleMetaData.articleId);
                // Without a fallback item the track is removed with both flags false and its
                // cached data for the threeQdataId is deleted; otherwise the cache is left as it
                // is and the removal passes true as the last flag.
                if (playlistManager.fallbackItem() == null) {
                    playlistManager.removeItem(item.articleMetaData.articleId, false, false);
                    holder.presenter.cache.deleteItemData(item.articleMetaData.threeQdataId);
                } else {
                    PlaylistItem currentItem =
                            App.instance.audioPlayerWidget.getCurrentPlayingItem();
                    // Matching is by articleId against the player widget's current item; a null
                    // current item goes straight to the plain removal path.
                    if (currentItem != null && currentItem.articleMetaData.articleId ==
                            item.articleMetaData.articleId) {
                        // Stop the playlist if we are playing the track that has been deleted by the user
                        holder.presenter.nexxPlayService.pausePlayback();
                        playlistManager.removeItem(item.articleMetaData.articleId, false, true);
                    } else {
                        playlistManager.removeItem(item.articleMetaData.articleId, false, true);
                    }
                }
                break;
            }
            case 1: VideoControllerView.invokeOnLandingPageClick((VideoControllerView) target, (NexxLayout.OnClickListener) data, (String) extra, v); break;
            default: VideoControllerView.invokeOnReactOptionClick((VideoControllerView) target, (String) data, (List) extra, v); break;
        }
    }
}
