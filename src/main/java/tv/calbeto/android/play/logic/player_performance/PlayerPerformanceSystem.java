package tv.calbeto.android.play.logic.player_performance;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.data.IReportingPayload;
import tv.calbeto.android.play.reporting.payloads.PlayerPerformancePayload;

/**
 * Holds three timestamps in milliseconds; reporting is one-shot, since fetching the payload
 * disables the system.
 */
public class PlayerPerformanceSystem implements IPlayerPerformanceSystem {
  private boolean isEnable = true;
  private long initTime = 0;
  private long startTime = 0;
  private long displayTime = 0;
  private DataMode dataMode = DataMode.API;

  @Override
  public IReportingPayload getPayload() {
    // Disabled before building, so callers checking isEnable report this payload only once.
    isEnable = false;
    PlayerPerformancePayload payload = new PlayerPerformancePayload();
    payload.setDataMode(dataMode);
    // Seconds from player ready to display, capped at 5; e.g. 2300 ms gives 2.3. A stamp left at 0 can
    // make this negative or huge, and the cap only limits the high side.
    payload.setPlayerTime(Math.min(5f, (displayTime - startTime) * 1.f / 1000f));
    payload.setInitTime(Math.min(5f, (startTime - initTime) * 1.f / 1000f));
    // Sum of the already capped parts, capped again at 10; e.g. 2.3 + 1.1 gives 3.4.
    payload.setTotalTime(Math.min(10f, payload.getInitTime() + payload.getPlayerTime()));
    return payload;
  }

  @Override
  public void initInitTime() {
    initTime = System.currentTimeMillis();
  }

  @Override
  public void initPlayerReadyTime(){
    startTime = System.currentTimeMillis();
  }

  @Override
  public void initDisplayTime(){
    displayTime = System.currentTimeMillis();
  }

  @Override
  public boolean isEnable() {
    return isEnable;
  }

  @Override
  public void setDataMode(DataMode dm) {
    dataMode = dm;
  }

}
