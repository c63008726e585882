/*
 * Lets player logic take and release focus without touching AudioManager; abandonAudioFocus undoes
 * stopOtherMedia.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager;

/** Audio focus of the player: taken when playback starts, given back when it stops. */
public interface IAudioFocusManager {
    /** Requests audio focus so other apps' media stop; contentType is an AudioAttributes content type. */
    void stopOtherMedia(int contentType);

    void abandonAudioFocus();
}
