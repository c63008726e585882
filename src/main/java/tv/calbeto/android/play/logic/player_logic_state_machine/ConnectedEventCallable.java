/*
 * Packages a state machine and a connected event so the premiere-join request can run on a worker
 * thread; call hands both to the static PlayerLogicStateMachine.callToPremiereJoin and returns its
 * result.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.concurrent.Callable;

import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/** Background part of joining a premiere event; kind 0 is the only one used. */
public final class ConnectedEventCallable implements Callable<PremiereJoin> {
    private final PlayerLogicStateMachine machine;
    private final MediaResult.ConnectedMedia.ConnectedEvent event;
    private final int kind;

    public ConnectedEventCallable(PlayerLogicStateMachine machine, MediaResult.ConnectedMedia.ConnectedEvent event, int kind) {
        this.machine = machine;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public PremiereJoin call() {
        // Runs on whatever thread invokes call; an unchecked exception from the helper reaches
        // that caller.
        return PlayerLogicStateMachine.callToPremiereJoin(machine, event);
    }
}
