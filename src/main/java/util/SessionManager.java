package util;

/** Process-wide switch for session tracking; the error handler turns it on. */
public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();
    public static boolean enabled;

    private SessionManager() {
    }
}
