/*
 * Static logging facade over Timber. All seven public Tree fields hold the same Tree, so any of
 * them can be used, and the four static throwable methods are identical error-level calls. Every
 * call reaches only the trees planted in Timber; with none planted, nothing is written.
 */
package logging;

import timber.log.Timber;

/**
 * The app's logging front: static shortcuts and one shared tree (also reachable as instance, INSTANCE, TREE,
 * Companion, debugLogger and delegate), all writing through Timber.
 */
public final class Logger {
    /**
     * One shared instance is enough, since Tree keeps no fields and only forwards.
     */
    public static final Tree tree = new Tree();
    public static final Tree instance = tree;
    public static final Tree INSTANCE = tree;
    public static final Tree TREE = tree;
    public static final Tree Companion = tree;
    public static final Tree debugLogger = tree;
    public static final Tree delegate = tree;

    private Logger() {
    }

    public static void log(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    /**
     * args fill the format placeholders of message; without args Timber logs the message as given.
     */
    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    /** Log calls by level name; the short names are Timber's, the long ones the same levels. */
    public static final class Tree {
        public void d(String message, Object... args) {
            Timber.d(message, args);
        }

        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void i(String message, Object... args) {
            Timber.i(message, args);
        }

        public void info(String message, Object... args) {
            Timber.i(message, args);
        }

        /**
         * Warning level; it has no long-name alias.
         */
        public void w(String message, Object... args) {
            Timber.w(message, args);
        }

        public void e(String message, Object... args) {
            Timber.e(message, args);
        }

        /**
         * Timber appends the throwable's stack trace to the formatted message.
         */
        public void e(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void e(Throwable t) {
            Timber.e(t);
        }

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }
    }
}
