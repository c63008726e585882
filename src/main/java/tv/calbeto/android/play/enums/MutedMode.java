package tv.calbeto.android.play.enums;

/**
 * How should the player be muted or not
 */
public enum MutedMode {
    /**
     * Will start with volume
     */
    StartWithVolume,
    /**
     * Starts playback muted.
     */
    StartWithoutVolume
}
