package tv.calbeto.android.play.enums;

/**
 * What ever will be loaded on exit, play modes
 */
public enum ExitPlayMode {
    /** Replays the current media */
    replay,
    /** Load the stream as prepared by {@link ExitPlayMediaType} (when on navigate mode, just loads the selected content) */
    load,
    /** Enable the user to navigate to another content */
    navigate,
    /** loop mode */
    loop,
    /**
     * The stop mode will close the player.
     */
    stop
}
