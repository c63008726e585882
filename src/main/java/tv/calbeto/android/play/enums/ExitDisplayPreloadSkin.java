package tv.calbeto.android.play.enums;

/**
 * Preload screen types at pre activation of exit content handling
 */
public enum ExitDisplayPreloadSkin {
    /**
     * Lower-case names, so name() gives the same text as the constant.
     */
    text,
    cover,
    bar
}
