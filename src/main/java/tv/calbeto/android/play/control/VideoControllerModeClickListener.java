/*
 * Turns view clicks into calls on static VideoControllerView handlers, passing the captured
 * controller, a captured NexxLayout callback and the clicked view. The selector, set once at
 * construction, chooses one of seven handlers, and the callback is forwarded as is.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerModeClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final NexxLayout.OnClickListener listener;
    public final int switching_field;

    /**
     * i is the selector; it is stored without any range check.
     */
    public VideoControllerModeClickListener(final VideoControllerView videoControllerView, final NexxLayout.OnClickListener onClickListener, final int i) {
        this.switching_field = i;
        this.controllerView = videoControllerView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(final View view) {
        // Values 0 to 5 have their own cases. 6 and every other int, including negative ones, fall
        // to runSeekForwardClick, so a wrong selector shows up only as the wrong action.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.invokeSeekBackClick(this.controllerView, this.listener, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeMuteClick(this.controllerView, this.listener, view);
                return;
            }
            case 2: {
                VideoControllerView.runPreviousMediaClick54(this.controllerView, this.listener, view);
                return;
            }
            case 3: {
                VideoControllerView.runHistoryClick(this.controllerView, this.listener, view);
                return;
            }
            case 4: {
                VideoControllerView.runShuffleClick(this.controllerView, this.listener, view);
                return;
            }
            case 5: {
                VideoControllerView.runFavoriteClick34(this.controllerView, this.listener, view);
                return;
            }
            default: {
                VideoControllerView.runSeekForwardClick(this.controllerView, this.listener, view);
            }
        }
    }
}
