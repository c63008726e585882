package androidx.activity;

import app.notification.RefreshTask;

/** Runnable; kind picks what runs on target. */
public final class j_2 implements Runnable {
    public final Object target;
    public final int kind;

    public j_2(Object target, int kind) {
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
