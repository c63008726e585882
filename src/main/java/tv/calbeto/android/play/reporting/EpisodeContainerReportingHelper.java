package tv.calbeto.android.play.reporting;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Handles Episode Container Reporting behavior.
 * This class determines whether the container of an episode needs to be reported.
 */
public class EpisodeContainerReportingHelper implements IEpisodeContainerReportingHelper {

    private static final int ID_NOT_SET = -1;
    /**
     * contains the current playlist ID
     */
    private int playlist = ID_NOT_SET;

    /**
     * checks {@link Media} for episode, call reportContainer event for new playlist id only
     *
     *
     * @param media Shared data object
     */
    @Override
    public boolean needToReportContainer(Media media, PlayMode previousPlayMode, PlayMode pausedPlayMode) {
        // A report is only considered when the previous mode was video, playback is not resuming
        // from a pause, and the media is an episode. Otherwise the stored playlist is left
        // untouched.
        if(previousPlayMode == PlayMode.video && pausedPlayMode == null && media.isEpisode()) {
            // the season of the parent media identifies the playlist
            int playlistId = media.getOriginalResult().getParentMedia().getSeason().getID();

            // The first qualifying episode always reports its container.
            if(playlist == ID_NOT_SET) {
                playlist = playlistId;
                return true;
            }

            // Check if playlist changed
            if(playlist != playlistId) {
                // For example, season 7 followed by 7 gives false, and then 9 gives true and
                // stores 9.
                playlist = playlistId;
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public boolean isEpisode(Media media) {
        return media.isEpisode();
    }

}
