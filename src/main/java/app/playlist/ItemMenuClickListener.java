/*
 * Handles a tap in the options dialog for a recently heard track. It compares the chosen option
 * text against four labels captured when the dialog was built. On a match it moves the item back
 * into the playlist, shares it through the hosting activity, opens its article through an overlay
 * request that the fragment's tracker runs, or removes it from the recently heard list. An option
 * whose text matches none of the labels does nothing.
 */
package app.playlist;

import android.content.DialogInterface;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import app.audioplayer.PlaylistManager;

import app.overlay.OverlayRequest;
import app.overlay.DefaultPushedState;
import app.overlay.LegacyOverlayRequest;
import app.overlay.ModernOverlayRequest;

import settings.RemoteSettings;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemMenuClickListener implements DialogInterface.OnClickListener {
    public final PlaylistPastTracksFragment owner;
    public final String[] options;
    public final String setToPlaylistLabel;
    public final PlaylistItem item;
    public final String shareLabel;
    public final String openLabel;
    public final String removeLabel;

    public ItemMenuClickListener(PlaylistPastTracksFragment owner, String[] options, String setToPlaylistLabel, PlaylistItem item, String shareLabel, String openLabel, String removeLabel) {
        this.owner = owner;
        this.options = options;
        this.setToPlaylistLabel = setToPlaylistLabel;
        this.item = item;
        this.shareLabel = shareLabel;
        this.openLabel = openLabel;
        this.removeLabel = removeLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaylistPastTracksFragment owner = this.owner;
        String[] options = this.options;
        String setToPlaylistLabel = this.setToPlaylistLabel;
        PlaylistItem item = this.item;
        String shareLabel = this.shareLabel;
        String openLabel = this.openLabel;
        String removeLabel = this.removeLabel;
        // The tapped index selects text from the same array the dialog shows, so matching is by
        // text rather than by position. If two labels were equal, the earlier branch in this chain
        // would win.
        String optionLabel = options[which];
        if (optionLabel.equals(setToPlaylistLabel)) {
            // Moves the item from the recently heard list back into the playlist
            PlaylistManager playlistManager = PlaylistManager.INSTANCE;
            boolean itemRemoved = false;
            // Iterating a snapshot lets removeRecent change recentlyHeard without disturbing the
            // loop. Every entry whose articleId matches is removed, not just the first.
            Iterator<PlaylistItem> it = new ArrayList<PlaylistItem>(playlistManager.recentlyHeard).iterator();
            while (it.hasNext()) {
                PlaylistItem listItem = it.next();
                if (listItem.articleMetaData.articleId == item.articleMetaData.articleId) {
                    playlistManager.removeRecent(listItem.articleMetaData.articleId);
                    itemRemoved = true;
                }
            }
            // The item is added back only if at least one matching recent entry was found, so a
            // tap for an entry that is no longer in the list adds nothing.
            if (itemRemoved) {
                playlistManager.addItem(item);
            }
        } else if (optionLabel.equals(shareLabel)) {
            BaseActivity baseActivity = (BaseActivity) owner.getActivity();
            // getActivity returns null once the fragment is detached, and sharing is then skipped.
            if (baseActivity != null) {
                baseActivity.shareArticle(item.articleMetaData.title, item.articleMetaData.shareLink);
            }
        } else if (optionLabel.equals(openLabel)) {
            String label = PlaylistManager.appLabel;
            if (item != null) {
                MenuAction menuAction = new MenuAction(owner, item, 0);
                ValueSupplier valueSupplier = new ValueSupplier(item, 0);
                DefaultPushedState flagKey = DefaultPushedState.INSTANCE;
                // RemoteSettings.variant picks one of the two request classes. Both receive the
                // same action, which opens the article's ampLink in the in-app URL screen, and a
                // supplier of that ampLink.
                OverlayRequest flagHandler = RemoteSettings.variant == 1 ? new ModernOverlayRequest(menuAction, valueSupplier, flagKey) : new LegacyOverlayRequest(menuAction, valueSupplier, flagKey);
                owner.tracker.execute(flagHandler);
            }
        } else if (optionLabel.equals(removeLabel)) {
            // Unlike the first branch, nothing is added to the playlist here.
            PlaylistManager.INSTANCE.removeRecent(item.articleMetaData.articleId);
        }
    }
}
