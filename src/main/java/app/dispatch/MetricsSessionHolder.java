/*
 * Wraps the platform LogSessionId used for media metrics. The no-arg constructor leaves holder
 * null and asserts an SDK below 31, so getLogSessionId on such an instance throws
 * NullPointerException, while one built with a SessionIdHolder returns its id.
 */
package app.dispatch;

import android.media.metrics.LogSessionId;

import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class MetricsSessionHolder {

  public static final class SessionIdHolder {

    /**
     * Holds the platform's LOG_SESSION_ID_NONE value.
     */
    public static final SessionIdHolder NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId logSessionId;

    public SessionIdHolder(LogSessionId logSessionId) {
      this.logSessionId = logSessionId;
    }
  }

  public final SessionIdHolder holder;

  static {
    if (Util.SDK_INT < 31) {
      new MetricsSessionHolder();
    } else {
      SessionIdHolder none = SessionIdHolder.NONE;
    }
  }

  public final LogSessionId getLogSessionId() {
    SessionIdHolder sessionIdHolder = holder;
    Objects.requireNonNull(sessionIdHolder);
    return sessionIdHolder.logSessionId;
  }

  public MetricsSessionHolder() {
    this(null);
    Assertions.checkState(Util.SDK_INT < 31);
  }

  public MetricsSessionHolder(SessionIdHolder sessionIdHolder) {
    this.holder = sessionIdHolder;
  }
}
