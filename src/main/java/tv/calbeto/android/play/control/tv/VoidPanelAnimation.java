/*
 * Implements PanelAnimationInterface with no animation: isRunning always returns false and both
 * slide starts do nothing.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.PanelAnimationInterface;

public class VoidPanelAnimation implements PanelAnimationInterface {
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void startSlideInAnimation() {

    }

    @Override
    public void startSlideOutAnimation() {

    }
}
