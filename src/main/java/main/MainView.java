package main;

/**
 * The main activity as the bottom-navigation presenter sees it; callers cast it to MainActivity.
 */
public interface MainView {
}
