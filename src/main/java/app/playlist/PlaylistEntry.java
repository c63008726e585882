package app.playlist;

/**
 * One row of the playlist lists: a track (PlaylistItem) or the PlaceholderItem shown when a list
 * is empty.
 */
public interface PlaylistEntry {
}
