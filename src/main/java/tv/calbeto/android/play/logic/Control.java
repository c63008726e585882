package tv.calbeto.android.play.logic;

/**
 * VideoControl Interface.
 * Holds events from different ExoPlayer states.
 * These events are transformed into events for a {@link ControlHandler}.
 */
public interface Control {

    /**
     * Calls named after the Control events drive the state machine transitions.
     */
    void clickedReplay();
    void exoBuffering();
    void exoEnded();
    void exoPlaying();
    void exoReady();

}
