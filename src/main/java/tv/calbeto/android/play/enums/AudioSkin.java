package tv.calbeto.android.play.enums;

/**
 * Cover audio skins
 */
public enum AudioSkin {
    /**
     * Two cover skins for audio playback; DEFAULT is the ordinary cover.
     */
    DEFAULT, /* Default */
    HERO /* Hero view */
}
