package listener;

/** Marks ArticlePagerFragment as a listening page; callers need no members of it. */
public interface ViewListener {
}
