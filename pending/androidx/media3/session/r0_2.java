/*
 * Records a controller id, a copied Bundle and a timestamp, and serializes them into a Bundle
 * keyed by field index.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.SystemClock;

public final class r0_2 implements androidx.media3.common.d_2 {

  public final Bundle c;

  public final int a;

  public final long d;

  public r0_2(int controllerId, Bundle bundle) {
    // Defaults the timestamp to milliseconds since boot, which wall-clock changes do not affect.
    this(controllerId, bundle, SystemClock.elapsedRealtime());
  }

  public r0_2(int controllerId, Bundle bundle, long timestamp) {
    this.a = controllerId;
    // Copies the caller's Bundle so later top-level changes to it do not alter this record.
    this.c = new Bundle(bundle);
    this.d = timestamp;
  }

  public r0_2(int controllerId) {
    this(controllerId, new Bundle(Bundle.EMPTY), SystemClock.elapsedRealtime());
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    // Keys come from a(), so indices 0, 1 and 2 give "0", "1" and "2".
    bundle.putInt(a(0), a);
    bundle.putBundle(a(1), c);
    bundle.putLong(a(2), d);
    return bundle;
  }

  // Bundle keys are the field index in base 36.
  public static String a(int field) {
    return Integer.toString(field, 36);
  }
}
