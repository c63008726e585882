package tv.calbeto.android.play.enums;

/**
 * User information types:
 * Types of generic informations, which will be shown to the user.
 */
public enum  HintType {
    /** Success message */
    SUCCESS,
    /** Error message */
    ERROR,
    /** Pay preview message */
    PAY_PREVIEW,
    /** Auto Resume hint */
    AUTO_RESUME,
    /** Message shown before ad start */
    PREPARE_TO_AD,
    /** A Message before start of native cast. */
    CAST,
    /** Message for download state or errors */
    DOWNLOAD,
    PLAY,
    SEEK_LEFT,
    SEEK_RIGHT,
}
