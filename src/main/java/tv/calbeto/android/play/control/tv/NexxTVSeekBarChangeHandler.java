/*
 * Receives progress after each seek step and reports the resulting dragging state.
 */
package tv.calbeto.android.play.control.tv;

public interface NexxTVSeekBarChangeHandler {
    void onProgressChanged(int progress);

    boolean isDragging();
}
