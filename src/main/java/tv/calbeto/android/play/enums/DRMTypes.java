package tv.calbeto.android.play.enums;

/**
 * Digital Rights Management Types
 */
public enum DRMTypes {
    /**
     * DRM systems the player can name for protected streams.
     */
    PLAYREADY,
    WIDEVINE,
    FAIRPLAY;
}
