/*
 * Runs on a Timer thread and moves its work to the main thread by posting a
 * NotificationPaddingRunnable, built from this task, to the main Looper's Handler.
 */
package app.notification;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.NotificationPaddingRunnable;

import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
  public final NotificationFragment fragment;

  public RefreshTask(final NotificationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * TimerTask.run executes on the Timer's background thread, so nothing here touches the
   * fragment's views directly.
   */
  @Override
  public final void run() {
    // continue on the main thread
    new Handler(Looper.getMainLooper()).post(new NotificationPaddingRunnable(this, 23));
  }
}
