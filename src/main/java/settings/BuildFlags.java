/*
 * BASE_URL is read once from a system property when the class initializes and falls back to its
 * default when the property is absent. The booleans are compile-time constants, so their values
 * are fixed into any code that reads them.
 */
package settings;

/** Build-time switches of this app build. */
public final class BuildFlags {
    /** The news site's address; web links outside it open directly. */
    public static final String BASE_URL = System.getProperty("news.baseUrl", "https://www.newspaper.example");
    /** Logged-in users go through the entitlement check before an article opens. */
    public static final boolean USE_AUTH = true;
    /** Entitlements come from the config's first paywall instead of the ressort's own list. */
    public static final boolean GLOBAL_PAYWALL = false;
    public static final boolean HIDE_PAYWALL = false;

    private BuildFlags() {
    }
}
