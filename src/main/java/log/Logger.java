/*
 * Static access to Timber's tree list: plant and uproot trees, list the planted ones and write
 * debug lines. With no tree planted, d writes nothing.
 */
package log;

import java.util.List;

import timber.log.Timber;

/** Log front over Timber's forest: plants and removes trees, and writes through them. */
public final class Logger {
    public static final logging.Logger.Tree delegate = logging.Logger.tree;

    private Logger() {
    }

    public static List<Timber.Tree> getTrees() {
        return Timber.forest();
    }

    public static void plantTree(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void removeTree(Timber.Tree tree) {
        // Timber throws IllegalArgumentException when the tree was never planted.
        Timber.uproot(tree);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }
}
