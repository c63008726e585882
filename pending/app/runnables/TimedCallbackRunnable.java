/*
 * Delivers an int and two long values to a target chosen by selector. Selector 0 reports an
 * underrun to the sink of an AudioSink.SinkHolder, and any other value reports a bandwidth sample
 * to the listener of a ListenerEntry.
 */
package app.runnables;

import bandwidth.BandwidthMonitor;
import platform.Platform;

public final class TimedCallbackRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final int intArg;
    public final long startTime;
    public final long endTime;

    public TimedCallbackRunnable(Object target, int intArg, long startTime, long endTime, int selector) {
        this.selector = selector;
        this.target = target;
        this.intArg = intArg;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (selector) {
            case 0:
                AudioSink sink = ((AudioSink.SinkHolder) target).sink;
                int sdkInt = Platform.SDK_INT;
                sink.onUnderrun(intArg, startTime, endTime);
                break;
            default:
                // For any nonzero selector the target must be a ListenerEntry. An
                // AudioSink.SinkHolder passed here fails this cast with ClassCastException.
                BandwidthMonitor.Listener.Dispatcher.ListenerEntry holder =
                        (BandwidthMonitor.Listener.Dispatcher.ListenerEntry) target;
                holder.listener.onBandwidthSample(intArg, startTime, endTime);
        }
    }
}
