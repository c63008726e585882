/*
 * Implements three callback interfaces in one class: the no-argument click, the position click and
 * the data-mode update. The static block creates six shared instances once. onClick() picks a
 * static VideoControllerView handler by selector, while the position click and the update ignore
 * the selector and act the same for every instance.
 */
package tv.calbeto.android.play.control;

import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

public final class PlaybackActionListener implements NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener, DataModeUpdateListener
{
    public static final PlaybackActionListener ACTION_FIFTH;
    public static final PlaybackActionListener ACTION_FIRST;
    public static final PlaybackActionListener ACTION_FOURTH;
    public static final PlaybackActionListener ACTION_SECOND;
    public static final PlaybackActionListener ACTION_SIXTH;
    public static final PlaybackActionListener ACTION_THIRD;
    public final int switching_field;

    static {
        // Each constant gets its own selector from 0 to 5. In onClick(), ACTION_FOURTH,
        // ACTION_FIFTH and ACTION_SIXTH (selectors 3, 4 and 5) all reach the same default branch.
        ACTION_FIRST = new PlaybackActionListener(0);
        ACTION_SECOND = new PlaybackActionListener(1);
        ACTION_THIRD = new PlaybackActionListener(2);
        ACTION_FOURTH = new PlaybackActionListener(3);
        ACTION_FIFTH = new PlaybackActionListener(4);
        ACTION_SIXTH = new PlaybackActionListener(5);
    }

    public PlaybackActionListener(final int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final void onClick() {
        switch (this.switching_field) {
            case 0: {
                VideoControllerView.runRateOverlayShow();
                return;
            }
            case 1: {
                VideoControllerView.runShowDownloadOverlay115();
                return;
            }
            case 2: {
                VideoControllerView.runConstructorLambda2();
                return;
            }
            default: {
                VideoControllerView.runStaticInit();
            }
        }
    }

    @Override
    public final void onClick(final int position) {
        // Each instance forwards the position unchanged to the same static handler, whatever its
        // selector.
        VideoControllerView.runConstructorLambda5(position);
    }

    @Override
    public final void update(final DataMode dataMode) {
        // Relays the new mode to PlayerLogicStateMachine no matter which instance receives it.
        PlayerLogicStateMachine.relayDataModeChange(dataMode);
    }
}
