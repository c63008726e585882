/*
 * Command interface driven by the notification's broadcast receiver. There only
 * dispatchSetPlayWhenReady and the player-less dispatchPrevious and dispatchNext are called, and
 * the close button is handled by the manager itself, not through dispatchStop.
 */
package tv.calbeto.android.play;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

/**
 * Receives the commands of the media notification (CustomPlayerNotificationManager). Each method returns whether the
 * command was dispatched to the player.
 */
public interface CustomControlDispatcher {
    boolean dispatchPrepare(Player player);

    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

    boolean dispatchPrevious(Player player);

    /**
     * Player-less overload used by the notification manager, so an implementation must reach its
     * player by other means.
     */
    boolean dispatchPrevious();

    boolean dispatchNext(Player player);

    boolean dispatchNext();

    boolean dispatchRewind(Player player);

    boolean dispatchFastForward(Player player);

    boolean dispatchSetRepeatMode(Player player, int repeatMode);

    boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

    boolean dispatchStop(Player player, boolean reset);

    boolean dispatchSetPlaybackParameters(Player player, PlaybackParameters playbackParameters);

    boolean isRewindEnabled();

    boolean isFastForwardEnabled();
}
