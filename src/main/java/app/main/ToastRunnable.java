/*
 * Runnable that shows its message as a short toast on the given activity.
 */
package app.main;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {

   public final String message;
   public final Activity activity;

   public ToastRunnable(Activity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      // 0 is Toast.LENGTH_SHORT.
      Toast.makeText(activity, message, 0).show();
   }
}
