/*
 * Contract for recording startup timestamps (init, player ready, display) and turning them into a
 * reporting payload tagged with a data mode.
 */
package tv.calbeto.android.play.logic.player_performance;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

public interface IPlayerPerformanceSystem {
  void initInitTime();
  void initPlayerReadyTime();
  void initDisplayTime();
  boolean isEnable();
  IReportingPayload getPayload();
  void setDataMode(DataMode dm);
}
