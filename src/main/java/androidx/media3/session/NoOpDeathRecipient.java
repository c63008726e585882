/*
 * Binder death recipient that does nothing when the remote process dies.
 */
package androidx.media3.session;

import android.os.IBinder;

public final class NoOpDeathRecipient implements IBinder.DeathRecipient {

  @Override
  public void binderDied() {}
}
