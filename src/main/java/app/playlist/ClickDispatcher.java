/*
 * Routes clicks from several unrelated views through one listener class. The kind code given at
 * construction picks the action, and the two stored objects are cast to the types that action
 * needs. Case 0 starts a download for a playlist row. Cases 1 to 3 hand the click to static
 * helpers on the video controller, and case 4 and the default forward it to hot spot views. The
 * objects passed in must match the kind, because a mismatch fails with a ClassCastException only
 * when the click happens.
 */
package app.playlist;

import android.view.View;
import android.widget.ImageView;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.SceneHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView;
import tv.calbeto.android.play.logic.PodcastButton;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlaylistTrackViewHolder playlistTrackViewHolder = (PlaylistTrackViewHolder) this.first;
                PlaylistItem playlistItem = (PlaylistItem) this.second;
                // The download is keyed by the item's threeQdataId, not by its articleId.
                playlistTrackViewHolder.downloadArticle(playlistItem.articleMetaData.threeQdataId);
                return;
            case 1:
                VideoControllerView.invokeOpenLanguagesDialog((VideoControllerView) this.first, (List) this.second, view);
                return;
            case 2:
                VideoControllerView.invokeOnDownloadOptionClick((ImageView) this.first, (NexxLayout.OnClickListener) this.second, view);
                return;
            case 3:
                VideoControllerView.invokeOnPodcastItemClick((VideoControllerView) this.first, (PodcastButton) this.second, view);
                return;
            case 4:
                SceneHotSpotView.runSceneClick((SceneHotSpotView) this.first, (HotSpotData) this.second, view);
                return;
            // Any kind outside 0 to 4, including a negative one, falls through to the video hot
            // spot handler.
            default:
                VideoHotSpotView.runVideoClick((VideoHotSpotView) this.first, (HotSpotData) this.second, view);
                return;
        }
    }
}
