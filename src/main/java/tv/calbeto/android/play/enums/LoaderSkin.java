package tv.calbeto.android.play.enums;

/**
 * Loader designs
 */
public enum LoaderSkin {
    /**
     * Visual styles for the loading indicator shown while content loads.
     */
    DEFAULT, /* The mainly used version */
    METRO, /* Windows design */
    MATERIAL, /* Pure material design guideline */
    DOUBLE_BOUNCE, /* Loads two smaller circles */
    IOS, /* iOS loader style */
    LINES /* Single line version */
}
