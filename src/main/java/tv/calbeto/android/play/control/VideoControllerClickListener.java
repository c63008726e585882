/*
 * Turns view clicks into calls on static VideoControllerView handlers, forwarding the captured
 * controller, a captured NexxLayout callback and the clicked view. The selector chooses one of
 * four handlers.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final NexxLayout.OnClickListener listener;
    public final int switching_field;

    public VideoControllerClickListener(final VideoControllerView videoControllerView, final NexxLayout.OnClickListener onClickListener, final int i) {
        this.switching_field = i;
        this.controllerView = videoControllerView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(final View view) {
        // Values 0 to 2 have explicit cases; 3 and every other int fall to
        // runNextMediaListenerClick.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runLayoutExitViewClick(this.controllerView, this.listener, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeLikeClick(this.controllerView, this.listener, view);
                return;
            }
            case 2: {
                VideoControllerView.invokeBigReplayClick(this.controllerView, this.listener, view);
                return;
            }
            default: {
                VideoControllerView.runNextMediaListenerClick(this.controllerView, this.listener, view);
            }
        }
    }
}
