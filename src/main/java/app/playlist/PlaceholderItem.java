package app.playlist;

/**
 * Empty list entry that PlaylistAdapter turns into the no-track row.
 */
public final class PlaceholderItem implements PlaylistEntry {
}
