/*
 * Carries one long value to a target chosen by selector. For 0 the target is an
 * AudioSink.SinkHolder whose sink receives onPositionAdvancing with the value; any other selector
 * treats the target as a c_2 and feeds the value to it.
 */
package app.runnables;

import java.util.Objects;

import platform.Platform;

public final class LongArgRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final long longArg;

    public LongArgRunnable(Object target, long val, int selector) {
        this.selector = selector;
        this.target = target;
        this.longArg = val;
    }

    @Override
    public final void run() {
        Object target = this.target;
        long longArg = this.longArg;
        switch (selector) {
            case 0:
                AudioSink sink = ((AudioSink.SinkHolder) target).sink;
                int sdkInt = Platform.SDK_INT;
                sink.onPositionAdvancing(longArg);
                break;
            default:
                // The string from f_2.b(longArg) goes through watcher.c and is put into the format
                // watcher.f before setError. A null target passes the cast but fails
                // requireNonNull on the next line.
                com.google.android.material.datepicker.c_2 watcher = (com.google.android.material.datepicker.c_2) target;
                Objects.requireNonNull(watcher);
                String formattedDate = com.google.android.material.datepicker.f_2.b(longArg);
                watcher.a.setError(String.format(watcher.f, watcher.c(formattedDate)));
                watcher.a();
        }
    }
}
