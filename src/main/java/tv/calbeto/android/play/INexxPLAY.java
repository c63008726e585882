package tv.calbeto.android.play;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Initialize the NexxPLAY class via setEnvironment()
 * Start media playback via startPlay(), startPlayWithGlobalID() or startPlayWithRemoteMedia()
 * Swap media by method swapToGlobalID()
 * Listen for playback states via addPlaystateListener()
 * Control playback via pause(), play(), seekTo() etc.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public
interface INexxPLAY extends INexxPlayLocalMedia {
	/**
	 * Rewrite all environment data. Needs to be set before playback should be initialized.
	 */
	void setEnvironment(NexxPLAYEnvironment p_cEnvironment);

	/**
	 * Update one environment configuration data without changing the others
	 */
	void updateEnvironment(String p_strKey, Object p_Value);

	/**
	 * Update one player configuration data without changing the others
	 */
	void updateConfiguration(String p_strKey, Object p_Value);

	/**
	 * Start playing media or content from Nexx media database
	 */
	void startPlay(String p_strMediaID, String p_strHash, NexxPLAYConfiguration p_Configuration);

	/**
	 * Start playing media from remote e.g. YouTube or Vimeo profile
	 */
	void startPlayWithRemoteMedia(String p_strDistributionID, String p_strMediaID, String p_strHash, NexxPLAYConfiguration p_Configuration);

	/**
	 * Start playing media from global ID
	 */
	void startPlayWithGlobalID(String p_strGlobalID, NexxPLAYConfiguration p_Configuration);

	/**
	 * Registers a listener for playback state changes
	 */
	void addPlaystateListener(NexxPLAYNotification.Listener p_cListener);

	/**
	 * Removes a playback state listener
	 */
	void removePlaystateListener(NexxPLAYNotification.Listener p_cListener);

	/**
	 * Mute playback
	 */
	void mute();

	/**
	 * Un-mute playback
	 */
	void unmute();

	/**
	 * Are we muted?
	 *
	 * @return true == muted
	 */
	boolean isMuted();

	/**
	 * pause video or music play
	 */
	void pause();

	/**
	 * start or resume video or music play
	 */
	void play();

	/**
	 * Is current media playing?
	 */
	boolean isPlaying();

	/**
	 * Is an ad playing?
	 *
	 * @return true == ad
	 */
	boolean isPlayingAd();

	/**
	 * toggle play state of video or music
	 */
	void toggle();

	/**
	 * jump to a media in playlist
	 */
	void next();

	/**
	 * jump to a media in playlist
	 */
	void previous();

	/**
	 * set the play position in video or music
	 */
	void seekTo(float p_fSeconds);

	/**
	 * rewind/forward current media playback
	 */
	void seekBy(float p_fSeconds);

	/**
	 * get playing position in seconds
	 */
	float getCurrentTime();

	/**
	 * move currently playing media to a channel position
	 */
	void swapToPosition(int fPosition);

	/**
	 * display different media instead the current playing.
	 * @param nChannelPosition number of item the index in channel
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToGlobalID(String strID, int nChannelPosition, double fPlaySeconds);

	/**
	 * display different media instead the current playing.
	 * @param nDomain from standard database
	 * @param nChannelPosition number of item the index in channel
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToMediaItem(String nDomain, String nID, int nChannelPosition, double fPlaySeconds);

	/**
	 * display different media instead the current playing.
	 * @param strProvider string for remote provider like YouTube or Vimeo
	 * @param strID string for ID in remote provider
	 * @param strChannelPosition from global id or playlist
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToRemoteMedia(String strProvider, String strID, String strChannelPosition, double fPlaySeconds);

	/**
	 * display different media instead the current playing.
	 * @param nChannelPosition number of item the index in channel
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToGlobalID(String strID, int nChannelPosition, double fPlaySeconds, String strHash, Boolean isUGC);

	/**
	 * display different media instead the current playing.
	 * @param nDomain from standard database
	 * @param nChannelPosition number of item the index in channel
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToMediaItem(String nDomain, String nID, int nChannelPosition, double fPlaySeconds, String strHash, Boolean isUGC);

	/**
	 * display different media instead the current playing.
	 * @param strProvider string for remote provider like YouTube or Vimeo
	 * @param strID string for ID in remote provider
	 * @param strChannelPosition from global id or playlist
	 * @param fPlaySeconds position for further playing (used for seek)
	 */
	void swapToRemoteMedia(String strProvider, String strID, String strChannelPosition, double fPlaySeconds, String strHash, Boolean isUGC);

	/**
	 * get the currently played media
	 */
	MediaData getCurrentMedia();

	/**
	 * get the MediaParent of the currently played media
	 */
	MediaParentData getCurrentMediaParent();

	/**
	 * clear local storage
	 */
	void clearCache();

	// Forwards the host activity's picture-in-picture change; the boolean is the new mode and the
	// Configuration is the one the activity received.
	void onPictureInPictureModeChanged(boolean strDirection, Configuration strID);

	/**
	 * Files connected to the current media
	 */
	ConnectedFile[] getConnectedFiles();

	/**
	 * Audio tracks of the current media
	 */
	AudioTrack[] getAudioTracks();

	/**
	 * Text tracks of the current media
	 */
	TextTrack[] getTextTracks();

	/**
	 * Snapshot of the current playback state
	 */
	CurrentPlaybackState getCurrentPlaybackState();

	// True while the player is shown in picture-in-picture mode.
	boolean isInPiP();

	boolean isCasting();

	// The activity lifecycle callbacks below are meant to be forwarded from the hosting activity
	// so the player can react to pause, resume, stop and destruction.
	void onActivityPause();

	void onActivityResume();

	void onActivityStop();

	// Forward the activity's user-leave-hint callback here.
	void onUserLeaveHint();

	void onActivityDestroyed();

	// Returns true when the player consumed the key event, so the activity should not handle it
	// further.
	boolean dispatchKeyEvent(KeyEvent param0);
}
