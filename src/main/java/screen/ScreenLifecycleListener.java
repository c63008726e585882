package screen;

/** Marks WebviewFragment as a screen that follows its lifecycle; callers need no members of it. */
public interface ScreenLifecycleListener {
}
