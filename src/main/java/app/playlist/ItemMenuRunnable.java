/*
 * Builds and shows the options dialog for one recently heard track. The dialog's taps are wired to
 * an ItemMenuClickListener that receives the same fragment, option strings and item. The fragment
 * posts this runnable to the main looper, so the dialog is built on the UI thread.
 */
package app.playlist;

import android.app.AlertDialog;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

public final class ItemMenuRunnable implements Runnable {
    public final PlaylistPastTracksFragment owner;
    public final String[] options;
    public final String setToPlaylistLabel;
    public final PlaylistItem item;
    public final String shareLabel;
    public final String openLabel;
    public final String removeLabel;

    public ItemMenuRunnable(PlaylistPastTracksFragment owner, String[] options, String setToPlaylistLabel, PlaylistItem item, String shareLabel, String openLabel, String removeLabel) {
        this.owner = owner;
        this.options = options;
        this.setToPlaylistLabel = setToPlaylistLabel;
        this.item = item;
        this.shareLabel = shareLabel;
        this.openLabel = openLabel;
        this.removeLabel = removeLabel;
    }

    @Override
    public final void run() {
        PlaylistPastTracksFragment owner = this.owner;
        String[] options = this.options;
        String setToPlaylistLabel = this.setToPlaylistLabel;
        PlaylistItem playlistItem = this.item;
        String shareLabel = this.shareLabel;
        String openLabel = this.openLabel;
        String removeLabel = this.removeLabel;
        // The context is read when the runnable runs, not when it was posted, so it reflects the
        // fragment's state at that later moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        // The same array is displayed and handed to the listener, which keeps each tapped index in
        // step with the text the listener looks up.
        builder.setItems(options, new ItemMenuClickListener(owner, options, setToPlaylistLabel, playlistItem, shareLabel, openLabel, removeLabel));
        builder.show();
    }
}
