/*
 * Forwards a decoder-initialized notification, made of a string and two long values, to one of two
 * listeners chosen by selector. Selector 0 sends it to the sink of an AudioSink.SinkHolder, and
 * any other value sends it to the listener of a VideoEventListener.Dispatcher.
 */
package app.runnables;

import platform.Platform;
import video.VideoEventListener;

public final class StringArgRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final String stringArg;
    public final long startTime;
    public final long endTime;

    /**
     * The last parameter becomes selector, so 0 selects the audio path. startTime and endTime are
     * passed on unchanged and in that order.
     */
    public StringArgRunnable(Object target, String stringArg, long startTime, long endTime, int index) {
        this.selector = index;
        this.target = target;
        this.stringArg = stringArg;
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
                sink.onDecoderInitialized(stringArg, startTime, endTime);
                break;
            default:
                VideoEventListener.Dispatcher dispatcher = (VideoEventListener.Dispatcher) this.target;
                VideoEventListener listener = dispatcher.listener;
                sdkInt = Platform.SDK_INT;
                listener.onVideoDecoderInitialized(stringArg, startTime, endTime);
        }

    }
}
