/*
 * Packages a state machine, a download URL and the token response so the download can run on a
 * worker thread; call passes them to the static callParseDownloadEventResponse.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.concurrent.Callable;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

/** Background part of an event download: fetches the file with the prepared token; kind 0 is the only one used. */
public final class DownloadTokenCallable implements Callable<Integer> {
    private final PlayerLogicStateMachine machine;
    private final String url;
    private final ApiResponse result;
    private final int kind;

    public DownloadTokenCallable(PlayerLogicStateMachine machine, String url, ApiResponse result, int kind) {
        this.machine = machine;
        this.url = url;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Integer call() {
        // Returns the helper's Integer unchanged; an unchecked exception propagates to whoever
        // invokes call.
        return PlayerLogicStateMachine.callParseDownloadEventResponse(machine, url, result);
    }
}
