/*
 * Lazily creates one shared PlayerPerformanceSystem behind a static accessor, testing for null
 * before and inside a class lock; reset drops it so the next get builds a fresh one.
 */
package tv.calbeto.android.play.logic.player_performance;

public class PlayerPerformanceSystemProvider {
  private static IPlayerPerformanceSystem instance= null;

  public final static IPlayerPerformanceSystem get() {
    if (instance == null) {
      synchronized (PlayerPerformanceSystemProvider.class) {
        if (instance == null) {
          instance = new PlayerPerformanceSystem();
        }
      }
    }
    return instance;
  }

  private PlayerPerformanceSystemProvider() {
    //so we confirm the inability to instantiate
    }

  public static void reset() {
    instance= null;
  }
}
