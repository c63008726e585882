/*
 * Keeps one mute flag and pushes each change to the player and then the layout before telling the
 * listener. Callers either set the state explicitly, passing who caused it, or toggle it.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.player.IPlayer;

/**
 * Audio mute state controller.
 * The state is passed to the player and the {@link NexxLayout}
 */
public class AudioMuteController {

    private boolean isMuted = false;
    private final IPlayer player;
    private final NexxLayout layout;
    private final MuteListener listener;

    public AudioMuteController(IPlayer player, NexxLayout layout, MuteListener listener) {
        this.player = player;
        this.layout = layout;
        this.listener = listener;
    }

    /**
     * The listener is notified even when muted equals the current state, so repeated calls fire
     * repeated callbacks.
     */
    public void setMuted(boolean muted, boolean isFromUser) {
        this.isMuted = muted;
        player.setMute(isMuted);
        layout.setMute(isMuted);
        if (isMuted) {
            listener.onMute(isFromUser);
        } else {
            listener.onUnMute(isFromUser);
        }
    }

    /**
     * Toggling always reports isFromUser as false to the listener.
     */
    public void toggleMuted() {
        isMuted = !isMuted;
        player.setMute(isMuted);
        layout.setMute(isMuted);
        if (isMuted) {
            listener.onMute(false);
        } else {
            listener.onUnMute(false);
        }
    }

    public boolean isMuted() {
        return isMuted;
    }

    public interface MuteListener {
        void onMute(boolean isFromUser);
        void onUnMute(boolean isFromUser);
    }
}
