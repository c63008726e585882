package app.dispatch;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

/**
 * One class for several callback interfaces. The meaning of target and both arguments depends on
 * the method called, and in accept on type. A mismatched object throws ClassCastException.
 */
public final class EventDispatcher implements io.reactivex.rxjava3.functions.Consumer {
  public final int type;
  public final Object target;
  public final Object argument1;
  public final Object argument2;

  public EventDispatcher(Object target, Object argument1, Object argument2, int type) {
    this.type = type;
    this.target = target;
    this.argument1 = argument1;
    this.argument2 = argument2;
  }

  @Override
  public final void accept(Object any) {
    // Type 8: the prepared attachment download's answer goes back to the state machine.
    PlayerLogicStateMachine.invokeAttachmentDownloadPrepared((PlayerLogicStateMachine) target, (ConnectedFile) argument1,
            (NexxLayout) argument2, (ApiResponse) any);
  }
}
