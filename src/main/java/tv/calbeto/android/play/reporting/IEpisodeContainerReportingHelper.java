package tv.calbeto.android.play.reporting;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Decides whether an episode's container should be reported alongside its playback.
 */
public interface IEpisodeContainerReportingHelper {
    /**
     * Checks, if the container of an episode needs to be reported.
     * The private <code>playlist</code> variable is used for internal calculation.
     * A container is only reported, when the media is part of another playlist.
     *
     * @param currentMedia The currently requested media
     * @param previousPlayMode The previous mode.
     * @param pausedPlayMode The paused mode
     * @return Whether the container needs to be reported
     */
    boolean needToReportContainer(Media currentMedia, PlayMode previousPlayMode, PlayMode pausedPlayMode);

    /**
     * Checks if media is an episode
     * @param media The media to check
     * @return Whether the media is an episode
     */
    boolean isEpisode(Media media);
}
