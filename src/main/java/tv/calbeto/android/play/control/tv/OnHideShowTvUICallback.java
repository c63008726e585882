/*
 * Single-method callback receiving whether the TV UI is hidden.
 */
package tv.calbeto.android.play.control.tv;

public interface OnHideShowTvUICallback {
    void execute(boolean hidden);
}
