/*
 * Lets callers slide a panel in or out and ask whether it is animating.
 */
package tv.calbeto.android.play.control;

public interface PanelAnimationInterface {
    void startSlideInAnimation();

    void startSlideOutAnimation();

    boolean isRunning();
}
