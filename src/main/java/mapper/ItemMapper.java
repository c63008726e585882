package mapper;

/** Marks MainFragment as the page that maps list items to screens; callers need no members of it. */
public interface ItemMapper {
}
