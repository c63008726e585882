/*
 * Calls ActionListener.onNoAction on the main thread once five seconds pass after start or after
 * the last onAction. Call start to arm it; while it is started, each onAction restarts the
 * countdown. stop cancels the countdown, and setEnabled only gates delivery without touching the
 * timer.
 */
package tv.calbeto.android.play.control.tv;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * This class helps to detect if a user made something or not.
 */
public class UserActionDetector {

    public interface ActionListener {
        void onNoAction();
    }

    private final ActionListener actionListener;

    private final Handler handler;

    private final long delay = TimeUnit.SECONDS.toMillis(5);

    private boolean started;
    private boolean enable = true;

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // enable is read when the timer fires, so disabling after scheduling suppresses the
            // callback without cancelling it.
            if (actionListener != null && enable) {
                actionListener.onNoAction();
            }
        }
    };

    public UserActionDetector(ActionListener actionListener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.actionListener = actionListener;
    }

    /**
     * Removing first keeps at most one callback pending; when not started the call only cancels.
     */
    public void onAction() {
        handler.removeCallbacks(notifyRunnable);
        if (started) {
            handler.postDelayed(notifyRunnable, delay);
        }
    }

    /**
     * Restarts the five-second countdown even if one is already pending.
     */
    public void start() {
        started = true;
        handler.removeCallbacks(notifyRunnable);
        handler.postDelayed(notifyRunnable, delay);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(notifyRunnable);
    }

    public void setEnabled(boolean enabled) {
        enable = enabled;
    }
}
