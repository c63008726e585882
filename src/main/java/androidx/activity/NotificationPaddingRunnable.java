/*
 * Runnable that, for kind 23, makes the notification page recompute its list padding through the
 * RefreshTask held in target. Any other kind does nothing. target is cast only inside case 23, so
 * a wrong type fails only for that kind.
 */
package androidx.activity;

import app.notification.RefreshTask;

/** Runnable; kind picks what runs on target. */
public final class NotificationPaddingRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public NotificationPaddingRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                // periodic refresh of the notification page's list padding (audio widget shown or not)
                ((RefreshTask) target).fragment.updateRecyclerPadding();
                return;
            default:
                return;
        }
    }
}
