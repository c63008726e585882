/*
 * Contract for controlling one player. Callers start playback from a domain and media ID, a global
 * ID or a remote device. They then drive it with play, pause, toggle, seeking, muting and previous
 * or next, and query current time, playback state, text tracks and the current media and its
 * parent. The swap methods move a player to other content with a start position and slice.
 */
package tv.calbeto.android.play;

public interface NexxPLAYInstance {
    float getCurrentTime();
    CurrentPlaybackState getCurrentPlaybackState();
    TextTrack[] getTextTracks();
    MediaData getCurrentMedia();
    MediaParentData getCurrentMediaParent();
    boolean isMuted();
    void startPlay(String domain, String mediaID, NexxPLAYConfiguration configuration);
    void startPlayWithGlobalID(String global_id, NexxPLAYConfiguration configuration);
    void startPlayWithRemoteMedia(String remoteDevice, String domain,String mediaID, NexxPLAYConfiguration configuration);
    void previous();
    void next();
    void play();
    void pause();
    void swapToGlobalID(String global_id, int playerIndex, double startPosition, String startSliceID, Boolean swapPlayerContainer);
    void swapToMediaItem (String domain, String mediaID, int playerIndex, double startPosition, String startSliceID, Boolean swapPlayerContainer);
    void swapToRemoteMedia (String remoteDevice, String domain, String mediaID, double startPosition, String startSliceID, Boolean swapPlayerContainer);
    void seekTo(float seconds);
    void seekBy(float seconds);
    void setEnvironment(NexxPLAYEnvironment environment);
    void swapToPosition(int playerIndex);
    void mute();
    void unmute();
    void clearCache();
    void toggle();
}
