package tv.calbeto.android.play.enums;

/**
 * How to initialise
 */
public enum InitMode {
    /** Normal initialisation */
    NORMAL,
    /** Global List Integration (app2app-feature) */
    GLOBAL_ID,
    /** Fetches the data over the used SDK version (public SDK)*/
    REMOTE
}
