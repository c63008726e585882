package tv.calbeto.android.play.enums;

/**
 * The data mode of the player
 */
public enum DataMode {
    /** Default operation, user get his data from the nexx api */
    STATIC,
    /** Same as static, but retries on the
     *  event of an failed request (slower, but more stable) */
    API,
    /**
     * Will get his data from cache files, previously loaded.
     */
    OFFLINE
}
