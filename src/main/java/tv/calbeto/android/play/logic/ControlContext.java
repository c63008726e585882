/*
 * Callbacks the control state machine uses to switch the UI.
 */
package tv.calbeto.android.play.logic;

public interface ControlContext {

    void uiFinished();
    void uiLoading();
    void uiPlaying();
    void uiReady();

}
