/*
 * Bundles an object with an int code so one Runnable class can dispatch to differently typed
 * targets.
 */
package tv.calbeto.android.play.control.hot_spot_view;

// Shared Runnable; kind selects which target action runs.
public final class HotSpotRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public HotSpotRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((GeneralHotSpotView) this.target).runRemoveRoot();
                return;
            // Every nonzero kind lands here; the target must then be an a_2 or the cast throws.
            default:
                com.pushwoosh.internal.utils.a_2.a((com.pushwoosh.internal.utils.a_2) this.target);
                return;
        }
    }
}
