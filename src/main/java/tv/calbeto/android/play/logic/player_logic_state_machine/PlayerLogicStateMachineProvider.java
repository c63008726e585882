/*
 * Static holder for one PlayerLogicStateMachine. build replaces any previous machine with a new
 * one wired to the given collaborators plus a new reporting helper and hotspot filter, and
 * getInstance returns null before build and after reset. All three methods lock on the class, so a
 * reader sees either the old machine or the new one.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.logic.HotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.EpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Holds the one state machine of the current player instance (read by ScreenOnOffReceiver);
 * PlayerLogic rebuilds it for each instance.
 */
public final class PlayerLogicStateMachineProvider {
    private static PlayerLogicStateMachine instance;

    private PlayerLogicStateMachineProvider() {}

    public static synchronized void build(PlayerLogic pLogic, IPlayer player, MediaManagerInterface mediaManager,
                                          IAdvertisingManager adManager, ReportingManager reportingManager) {
        instance = new PlayerLogicStateMachine(pLogic, player, mediaManager, adManager, reportingManager,
                new EpisodeContainerReportingHelper(), new HotSpotDisplayingFilter());
    }

    public static synchronized PlayerLogicStateMachine getInstance() {
        return instance;
    }

    /**
     * Only drops the reference; the old machine gets no shutdown call here.
     */
    public static synchronized void reset() {
        instance = null;
    }
}
