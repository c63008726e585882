/*
 * Callback contracts for player notifications: Listener receives player events, full-screen
 * changes, errors and the deprecated state-change call, while IPlayerEvent exposes one event's
 * fields through typed getters plus its raw data and body maps.
 */
package tv.calbeto.android.play;

import java.util.Map;

import tv.calbeto.android.play.player.IPlayer;

public interface NexxPLAYNotification {
    interface Listener {
        void onPlayerEvent(IPlayerEvent iPlayerEvent);
        @Deprecated
        void onPlayerStateChanged(final boolean playWhenReady, final IPlayer.State playbackState);
        void onFullScreen(boolean isFullscreen);
        void onPlayerError(String errorCode, String errorMessage);
    }

    interface IPlayerEvent {
        String getStreamtype();
        String getPlayerMode();
        int getPlayerIndex();
        String getPlayerContainer();
        String getRemoteDevice();
        Map<Object,Object> getData();
        String getEvent();
        int getGlobalID();
        int getMediaID();
        int getMediaIndex();
        Map<String,Object> getBody();
    }
}
