/*
 * Supplies a playlist's URI and item count, and maps entries to mapped items.
 */
package playlist;

import android.net.Uri;

import java.util.List;

import app.playlist.PlaylistEntry;

public interface PlaylistSource {

    Uri getUri();

    int getCount();

    List<PlaylistMappedItem> mapItems(List<PlaylistEntry> entryList);

}
