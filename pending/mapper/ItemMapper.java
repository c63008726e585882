package mapper;

/**
 * Marks the page that maps list items to the screens it opens (MainFragment); no member is called
 * through it.
 */
public interface ItemMapper {
}
