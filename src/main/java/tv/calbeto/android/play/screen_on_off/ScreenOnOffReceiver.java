/*
 * Broadcast receiver that maps the system screen-off and screen-on intents to a ScreenSate value
 * and passes it to the player state machine. Any other action becomes SCREEN_NOT_DETECTED_STATE
 * and is not forwarded.
 */
package tv.calbeto.android.play.screen_on_off;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachineProvider;
import tv.calbeto.android.play.util.Utils;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    private static final String TAG = ScreenOnOffReceiver.class.getCanonicalName();

    /**
     * SCREEN_NOT_DETECTED_STATE marks an intent whose action is neither screen off nor screen on.
     */
    public enum ScreenSate {
        SCREEN_OFF,
        SCREEN_ON,
        SCREEN_NOT_DETECTED_STATE
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ScreenSate state;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            state = ScreenSate.SCREEN_OFF;
            Utils.log(TAG, "Screen went OFF");
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            state = ScreenSate.SCREEN_ON;
            Utils.log(TAG, "Screen went ON");
        }
        else {
            state = ScreenSate.SCREEN_NOT_DETECTED_STATE;
        }

        PlayerLogicStateMachine pl = PlayerLogicStateMachineProvider.getInstance();
        // The state is forwarded only when the provider already holds a machine and the action was
        // recognised; otherwise the broadcast is logged at most and dropped.
        if (pl != null && !state.equals(ScreenSate.SCREEN_NOT_DETECTED_STATE)) {
            pl.setAppScreenState(state);
        }
    }
}
