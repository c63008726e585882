package androidx.media3.session;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import functions.ResultConsumer;
import logging.Logger;

// Shared callback implementation; the selector passed to the constructor decides what each callback does.
// Only the Rx consumer cases the app subscribes with are kept; the other interfaces it implemented were
// copies of library internals (Firebase, datatransport, Facebook SDK, Material) that no caller uses here.
public final class q0_2 implements ResultConsumer {

  public static final q0_2 c = new q0_2(0);

  public static final q0_2 d = new q0_2(1);

  public static final q0_2 e = new q0_2(2);

  public static final q0_2 f = new q0_2(3);

  public static final q0_2 g = new q0_2(4);

  public static final q0_2 h = new q0_2(5);

  public static final q0_2 i = new q0_2(6);

  public static final q0_2 j = new q0_2(7);

  public static final q0_2 k = new q0_2(8);

  public static final q0_2 l = new q0_2(9);

  public static final q0_2 m = new q0_2(10);

  public static final q0_2 n = new q0_2(11);

  public static final q0_2 o = new q0_2(12);

  public static final q0_2 p_3 = new q0_2(13);

  public static final q0_2 q = new q0_2(14);

  public static final q0_2 r = new q0_2(15);

  public static final q0_2 s = new q0_2(16);

  public static final q0_2 t = new q0_2(17);

  public static final q0_2 u = new q0_2(18);

  public static final q0_2 v = new q0_2(19);

  public static final q0_2 w = new q0_2(20);

  public static final q0_2 x = new q0_2(21);

  public static final q0_2 y = new q0_2(22);

  public static final q0_2 z = new q0_2(23);

  public static final q0_2 A = new q0_2(24);

  public static final q0_2 B = new q0_2(25);

  public static final q0_2 C = new q0_2(26);

  public static final q0_2 D = new q0_2(27);

  public static final q0_2 E = new q0_2(28);

  public static final q0_2 F = new q0_2(29);

  public final int a_5;

  /**
   * The kind value is the selector read by every switch below; the shared constants c to F carry
   * kinds 0 to 29 in order.
   */
  public q0_2(int kind) {
    this.a_5 = kind;
  }

  @Override
  public final void accept(Object obj) {
    switch (a_5) {
      // Selectors 24, 27 and every unlisted one log the throwable; 25 stores the config and 28
      // only takes the config.
      case 24 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 25 -> {
        Config config = (Config) obj;
        ConfigResortUseCase.storeConfig(config);
      }
      case 27 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 28 -> {
        Config config = (Config) obj;
      }
      default -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
    }
  }

}
