/*
 * Four no-argument callbacks. None of them passes any data, so implementers re-read the player
 * state themselves.
 */
package app.playback;

/**
 * Receives the playback broadcasts that a PlaybackReceiver picks up (playlist and player state
 * changes) so the screen can refresh its player controls.
 */
public interface PlaybackController {
    void onBroadcast();

    void updateAudioPlayer();

    void onSessionReady();

    void onSessionClosed();
}
