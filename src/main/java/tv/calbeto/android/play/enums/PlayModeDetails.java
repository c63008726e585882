package tv.calbeto.android.play.enums;

/**
 * Enum for specifying the current play mode more precise.
 */
public enum PlayModeDetails {
    /**
     * Default value, meaning no extra detail is known.
     */
    EMPTY_DETAILS,
    /**
     * Additional details if the mode is {@link PlayMode}.live;
     * the content is a dvr content.
     */
    DVR,

    /**
     * The live stream has ended and it will switch to the catch up mode (on-demand mode of the DVR stream).
     */
    IS_RELIVE
}
