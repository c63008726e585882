/*
 * Packs three untyped captures and a selector into one click listener. The selector decides how
 * the first, second and third fields are cast and which VideoControllerView handler, or chain of
 * callbacks, a click runs. The general constructor leaves the field order to the caller, while the
 * two typed constructors fix selectors 2 and 3 and place their arguments to match the casts in
 * onClick.
 */
package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class MultiTargetClickListener implements View.OnClickListener
{
    public final Object first;
    public final Object second;
    public final Object third;
    public final int switching_field;

    public MultiTargetClickListener(final Object first, final Object second, final Object third, final int switching_field) {
        this.switching_field = switching_field;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Puts the controller in second, the view in third and the callback in first, which is the
     * order the selector 2 branch casts.
     */
    public MultiTargetClickListener(final VideoControllerView videoControllerView, final View view, final NexxLayout.OnClickListener onClickListener) {
        this.switching_field = 2;
        this.second = videoControllerView;
        this.third = view;
        this.first = onClickListener;
    }

    /**
     * Puts the controller in third and the two callbacks in first and second, which is what the
     * default branch casts.
     */
    public MultiTargetClickListener(final VideoControllerView videoControllerView, final NexxLayout.OnClickListener onClickListener, final NexxLayout.OnClickListener onClickListener2) {
        this.switching_field = 3;
        this.third = videoControllerView;
        this.first = onClickListener;
        this.second = onClickListener2;
    }

    @Override
    public final void onClick(final View view) {
        // With the general constructor, a field order that doesn't match the casts fails only
        // here, as a ClassCastException at click time. Selector 0 runs its three callbacks in the
        // order third, first, second.
        switch (this.switching_field) {
            case 0: {
                ((NexxLayout.OnClickListener)this.third).onClick();
                ((NexxLayout.OnClickListener)this.first).onClick();
                ((NexxLayout.OnClickListener)this.second).onClick();
                return;
            }
            case 1: {
                VideoControllerView.invokeSuccessfulDownloadPanelClick((VideoControllerView)this.first, (RelativeLayout)this.second, (ViewGroup)this.third, view);
                return;
            }
            case 2: {
                VideoControllerView.runEnableStartScreenClick((VideoControllerView)this.second, (View)this.third, (NexxLayout.OnClickListener)this.first, view);
                return;
            }
            default: {
                VideoControllerView.invokeDownloadButtonClick((VideoControllerView)this.third, (NexxLayout.OnClickListener)this.first, (NexxLayout.OnClickListener)this.second, view);
            }
        }
    }
}
