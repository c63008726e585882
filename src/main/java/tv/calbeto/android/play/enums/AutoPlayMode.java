package tv.calbeto.android.play.enums;

/**
 * The auto play behavior of a player.
 */
public enum AutoPlayMode {
    /**
     * ShowStartScreen waits on a start screen instead of playing at once.
     */
    ShowStartScreen,
    StartImmediately
}
