/*
 * Contract for a media player that callers drive through a lifecycle: they prepare it with Media,
 * DomainData and a PlayMode, optionally with a start position, and then play, pause, resume, stop
 * and release it. Playback state is exposed as the State enum and pushed to registered Listener
 * objects, which also receive control events, errors and full-screen requests. The interface also
 * covers seeking, mute, volume, speed and delay, text tracks and caption selection, and the
 * control layout. Separate switches enable or disable the play, next/previous and seek buttons.
 */
package tv.calbeto.android.play.player;

import android.content.Context;

import androidx.media3.common.Format;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.player.player_info.IVolume;

public interface IPlayer {

    /**
     * The states returned by getCurrentState and passed to Listener.onPlayerStateChanged.
     */
    enum State {
        IDLE, PREPARING, BUFFERING, PLAYING, PAUSED, RESUMING, ENDED
    }

    Context getContext();

    State getCurrentState();

    void setCurrentMediaContent(Media currentMediaContent);

    void updatePlaybackState();

    void setPlaybackSpeed(float rate);

    float getPlaybackSpeed();

    boolean isFullScreen();

    boolean isPlaying();

    NexxLayout getPlayerControl();

    /**
     * Callbacks are registered through addListener and dropped through removeListener.
     */
    interface Listener {

        void onPlayerStateChanged(State state);

        void onPlayerControlEvent(Event eventType, HashMap<String, Object> args);

        void onError(String s, String message, Exception exception);

        void onRequestFullScreen(boolean setFullScreenOn, String identifier);

    }

    //The IPlayer Interface
    void enable();

    void disable();

    //prepare
    void prepare();

    void prepare(Media media, DomainData domainData, PlayMode mode);

    /**
     * Same as the three-argument prepare, with an added start position.
     */
    void prepare(Media media, DomainData domainData, PlayMode mode, long position);

    //release/play/pause/resume/stop
    void release();

    void play();

    void pause();

    void resume();

    void stop();

    //enabler for additional actions
    void buttonPlayMediaEnabled(boolean play);

    void buttonNextPrevMediaEnabled(final boolean enabled);

    void buttonSeekMediaEnabled(boolean enabled);

    //listener
    void addListener(Listener listener);

    void removeListener(Listener listener);

    //player control
    void seekBy(long pos_ms);

    void seekTo(long pos_ms);

    void setMute(boolean muted);

    void setVolume(float volume);

    void setDelay(double delay_ms);

    //position
    long getCurrentPosition_ms();

    long getDuration();

    IVolume getVolume();

    Format getVideoFormat();

    List<ITextTrack> getTextTracks();

    void setUsePreviousPosition(boolean usePrevious);

    void usePreviousPosition();

    void setCaptionLanguage(int index, ITextTrack captionLanguage);
}
