/*
 * Turns a seek bar progress value into a media position and acts on it: without preview thumbs it
 * seeks at once, with them it pauses playback, marks dragging and hands the position to a thumbs
 * handler. Either way the time listener then gets the new position. setMediaPlayerControl and
 * setMaxProgress must be called before progress arrives.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.VideoControllerView;

public class TVOnSeekBarChangeHandler implements NexxTVSeekBarChangeHandler {

    private final TVSeekBarThumbsHandler tvSeekBarThumbsHandler;
    private final TVSeekBarTimeChangeListener tvSeekBarTimeChangeListener;
    private boolean previewThumbsEnable;
    private boolean dragging;
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private int maxProgress;

    public TVOnSeekBarChangeHandler(TVSeekBarTimeChangeListener tvSeekBarTimeChangeListener, TVSeekBarThumbsHandler tvSeekBarThumbsHandler) {
        this.tvSeekBarTimeChangeListener = tvSeekBarTimeChangeListener;
        this.tvSeekBarThumbsHandler = tvSeekBarThumbsHandler;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Without a player control nothing happens, not even the time update.
        if (mediaPlayerControl == null) {
            return;
        }

        // The cast makes the multiplication long, so it cannot overflow int: duration 120000 ms at
        // progress 250 of max 1000 gives 30000 ms.
        long newPosition = (long) mediaPlayerControl.getDuration() * progress / maxProgress;

        if (!previewThumbsEnable) {
            mediaPlayerControl.seekTo(Math.abs(newPosition));
            setDragging(false);
        } else {
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
            }
            // Stays true until a later call takes the seek branch; the seek bar copies this flag
            // after each key step.
            setDragging(true);
            tvSeekBarThumbsHandler.handleThumbs(progress, newPosition);
        }
        tvSeekBarTimeChangeListener.updateCurrentTime(newPosition);
    }

    private void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMediaPlayerControl(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    public void setPreviewThumbsEnable(boolean previewThumbsEnable) {
        this.previewThumbsEnable = previewThumbsEnable;
    }

    public interface TVSeekBarThumbsHandler {
        void handleThumbs(int progress, long newPosition);
    }

    public interface TVSeekBarTimeChangeListener {
        void updateCurrentTime(long newPosition);
    }
}
