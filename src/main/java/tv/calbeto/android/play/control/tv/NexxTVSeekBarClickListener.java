/*
 * Callback the TV seek bar runs on a D-pad center key-up.
 */
package tv.calbeto.android.play.control.tv;

public interface NexxTVSeekBarClickListener {
    void onClick();
}
