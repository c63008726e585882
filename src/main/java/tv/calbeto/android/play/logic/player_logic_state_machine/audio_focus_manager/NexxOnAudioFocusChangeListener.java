/*
 * Pauses on permanent and transient losses only; AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and gains are
 * ignored, so playback continues while ducked and does not resume when focus returns.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager;

import android.media.AudioManager;

import tv.calbeto.android.play.player.IPlayer;

/** Pauses the player when another app takes the audio focus. */
public class NexxOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final IPlayer player;

    public NexxOnAudioFocusChangeListener(IPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.pause();
        }
    }
}
