package listener;

/** Marks WebviewFragment as a page that follows its web view's drawing; callers need no members of it. */
public interface ViewDrawListener {
}
