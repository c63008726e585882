/*
 * Turns view clicks into calls on static VideoControllerView handlers, passing the captured
 * controller, a captured NexxLayout callback and the clicked view. The selector fixed at
 * construction picks one of six handlers, and the callback is handed over untouched for the
 * handler to use.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerActionClickListener implements View.OnClickListener
{
    public final VideoControllerView controllerView;
    public final NexxLayout.OnClickListener listener;
    public final int switching_field;

    public VideoControllerActionClickListener(final VideoControllerView videoControllerView, final NexxLayout.OnClickListener onClickListener, final int i) {
        this.switching_field = i;
        this.controllerView = videoControllerView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(final View view) {
        // Values 0 to 4 have their own cases. Any other int reaches invokeSetLikeClickListener, so
        // an out-of-range selector runs that handler silently.
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.invokeNextEpisodeClick(this.controllerView, this.listener, view);
                return;
            }
            case 1: {
                VideoControllerView.invokeReplayClick(this.controllerView, this.listener, view);
                return;
            }
            case 2: {
                VideoControllerView.runFavoriteClick33(this.controllerView, this.listener, view);
                return;
            }
            case 3: {
                VideoControllerView.runPiPButtonClick(this.controllerView, this.listener, view);
                return;
            }
            case 4: {
                VideoControllerView.runRevolverCancelClick(this.controllerView, this.listener, view);
                return;
            }
            default: {
                VideoControllerView.invokeSetLikeClickListener(this.controllerView, this.listener, view);
            }
        }
    }
}
