package playlist;

/**
 * A display item that PlaylistSource.mapItems makes from a raw playlist entry.
 */
public interface PlaylistMappedItem {
}
