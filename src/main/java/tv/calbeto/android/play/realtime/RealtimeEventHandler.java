package tv.calbeto.android.play.realtime;

/**
 * The callback through which RealtimeController hands on relevant realtime messages.
 */
public interface RealtimeEventHandler {
    /**
     * Called each time a relevant update got received from the server.
     * Delegate method.
     * @param context Describes which part of the message should be updated
     * @param payload The payload value that was received
     */
    void onEvent(String context, String payload);
}
