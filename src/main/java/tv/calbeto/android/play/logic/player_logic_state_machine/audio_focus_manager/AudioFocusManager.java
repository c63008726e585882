/*
 * Handles audio focus with the API 26 AudioFocusRequest. stopOtherMedia requests permanent
 * AUDIOFOCUS_GAIN for media usage and stores the request, and abandonAudioFocus later releases
 * that same request object. Focus changes go to the listener passed in, such as
 * NexxOnAudioFocusChangeListener.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public class AudioFocusManager implements IAudioFocusManager {
    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener listener;
    private AudioFocusRequest request;

    public AudioFocusManager(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    @Override
    public void stopOtherMedia(int contentType) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(contentType).build();
        request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes).setOnAudioFocusChangeListener(listener).build();
        audioManager.requestAudioFocus(request);
    }

    @Override
    public void abandonAudioFocus() {
        // The null check makes abandoning before any request, or a second time, do nothing.
        if (request != null) {
            audioManager.abandonAudioFocusRequest(request);
            request = null;
        }
    }
}
