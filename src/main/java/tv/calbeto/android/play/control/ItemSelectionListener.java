/*
 * Serves as the item-click callback for both RackAlternativeItemAdapter and SceneItemAdapter. It
 * forwards the clicked item's view and position, together with a layout, a position listener and a
 * view group captured at construction, to one of two static VideoControllerView handlers.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ItemSelectionListener implements RackAlternativeItemAdapter.ItemClickListener, SceneItemAdapter.ItemClickListener
{
    public final VideoControllerView controllerView;
    public final RelativeLayout layout;
    public final NexxLayout.ChangePositionOnClickListener positionListener;
    public final ViewGroup group;
    public final int switching_field;

    public ItemSelectionListener(final VideoControllerView controllerView, final RelativeLayout layout, final NexxLayout.ChangePositionOnClickListener positionListener, final ViewGroup group, final int switching_field) {
        this.switching_field = switching_field;
        this.controllerView = controllerView;
        this.layout = layout;
        this.positionListener = positionListener;
        this.group = group;
    }

    @Override
    public final void onItemClick(final View view, final int position) {
        // Selector 0 uses invokeRackEnabledClick and any other value uses runScenesEnabled29. The
        // captured objects are passed unchanged, so the handler gets the same context whichever
        // adapter fires the click.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.invokeRackEnabledClick(this.controllerView, this.layout, this.positionListener, this.group, view, position);
                return;
            }
            default: {
                VideoControllerView.runScenesEnabled29(this.controllerView, this.layout, this.positionListener, this.group, view, position);
            }
        }
    }
}
