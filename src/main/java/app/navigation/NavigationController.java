package app.navigation;

/**
 * Created by the main activity for its navigation; the activity calls nothing on it yet.
 */
public final class NavigationController {
}
