/*
 * Rx consumer whose behavior is fixed by an integer selector. Most selectors treat the value as a
 * Throwable and pass it to the logger, one stores a received Config through the config use case,
 * and one accepts a Config and does nothing with it. The thirty shared constants are ready-made
 * instances for selectors 0 to 29. An instance holds no state beyond its selector, so one constant
 * can serve any number of subscriptions at once.
 */
package androidx.media3.session;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import functions.ResultConsumer;
import logging.Logger;

// Shared callback implementation; the selector passed to the constructor decides what each callback does.
// Only the Rx consumer cases the app subscribes with are kept; the other interfaces it implemented were
// copies of library internals (Firebase, datatransport, Facebook SDK, Material) that no caller uses here.
public final class ConfigOrErrorConsumer implements ResultConsumer {

  /**
   * Selector 0 falls to the default branch, so c logs its value as a Throwable.
   */
  public static final ConfigOrErrorConsumer c = new ConfigOrErrorConsumer(0);

  public static final ConfigOrErrorConsumer d = new ConfigOrErrorConsumer(1);

  public static final ConfigOrErrorConsumer e = new ConfigOrErrorConsumer(2);

  public static final ConfigOrErrorConsumer f = new ConfigOrErrorConsumer(3);

  public static final ConfigOrErrorConsumer g = new ConfigOrErrorConsumer(4);

  public static final ConfigOrErrorConsumer h = new ConfigOrErrorConsumer(5);

  public static final ConfigOrErrorConsumer i = new ConfigOrErrorConsumer(6);

  public static final ConfigOrErrorConsumer j = new ConfigOrErrorConsumer(7);

  public static final ConfigOrErrorConsumer k = new ConfigOrErrorConsumer(8);

  public static final ConfigOrErrorConsumer l = new ConfigOrErrorConsumer(9);

  public static final ConfigOrErrorConsumer m = new ConfigOrErrorConsumer(10);

  public static final ConfigOrErrorConsumer n = new ConfigOrErrorConsumer(11);

  public static final ConfigOrErrorConsumer o = new ConfigOrErrorConsumer(12);

  public static final ConfigOrErrorConsumer p_3 = new ConfigOrErrorConsumer(13);

  public static final ConfigOrErrorConsumer q = new ConfigOrErrorConsumer(14);

  public static final ConfigOrErrorConsumer r = new ConfigOrErrorConsumer(15);

  public static final ConfigOrErrorConsumer s = new ConfigOrErrorConsumer(16);

  public static final ConfigOrErrorConsumer t = new ConfigOrErrorConsumer(17);

  public static final ConfigOrErrorConsumer u = new ConfigOrErrorConsumer(18);

  public static final ConfigOrErrorConsumer v = new ConfigOrErrorConsumer(19);

  public static final ConfigOrErrorConsumer w = new ConfigOrErrorConsumer(20);

  public static final ConfigOrErrorConsumer x = new ConfigOrErrorConsumer(21);

  public static final ConfigOrErrorConsumer y = new ConfigOrErrorConsumer(22);

  public static final ConfigOrErrorConsumer z = new ConfigOrErrorConsumer(23);

  /**
   * A carries selector 24 and logs throwables, exactly like the default branch.
   */
  public static final ConfigOrErrorConsumer A = new ConfigOrErrorConsumer(24);

  /**
   * B, with selector 25, is the only constant that stores a Config.
   */
  public static final ConfigOrErrorConsumer B = new ConfigOrErrorConsumer(25);

  public static final ConfigOrErrorConsumer C = new ConfigOrErrorConsumer(26);

  /**
   * D, with selector 27, logs throwables just as A does.
   */
  public static final ConfigOrErrorConsumer D = new ConfigOrErrorConsumer(27);

  /**
   * E, with selector 28, takes a Config and discards it.
   */
  public static final ConfigOrErrorConsumer E = new ConfigOrErrorConsumer(28);

  /**
   * F, with selector 29, has no case of its own and logs through the default branch.
   */
  public static final ConfigOrErrorConsumer F = new ConfigOrErrorConsumer(29);

  /**
   * The selector is fixed at construction, so an instance's branch never changes.
   */
  public final int a_5;

  /**
   * The kind value is the selector read by every switch below; the shared constants c to F carry
   * kinds 0 to 29 in order.
   */
  public ConfigOrErrorConsumer(int kind) {
    this.a_5 = kind;
  }

  @Override
  public final void accept(Object obj) {
    // A value of the wrong type for the selector throws ClassCastException before anything is
    // logged or stored. For example, passing a Config to c throws instead of logging it.
    switch (a_5) {
      // Selectors 24, 27 and every unlisted one log the throwable; 25 stores the config and 28
      // only takes the config.
      case 24 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 25 -> {
        Config config = (Config) obj;
        // storeConfig is static, so no use case instance is needed here.
        ConfigResortUseCase.storeConfig(config);
      }
      case 27 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 28 -> {
        // The cast still checks the type, so a non-Config value throws even though nothing else
        // happens.
        Config config = (Config) obj;
      }
      default -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
    }
  }

}
