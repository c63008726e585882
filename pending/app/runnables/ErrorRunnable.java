/*
 * Hands a stored exception to the sink of an AudioSink.SinkHolder when run. Selector 0 calls
 * onSinkError, and any other value calls onCodecError, so selectors 1 and -5 both report a codec
 * error.
 */
package app.runnables;

import platform.Platform;

public final class ErrorRunnable implements Runnable {
    public final int selector;
    public final AudioSink.SinkHolder holder;
    public final Exception error;


    public ErrorRunnable(AudioSink.SinkHolder holder, Exception error, int selector) {
        this.selector = selector;
        this.holder = holder;
        this.error = error;
    }


    @Override
    public final void run() {
        AudioSink.SinkHolder holder = this.holder;
        Exception error = this.error;
        switch (this.selector) {
            case 0:
                AudioSink sink = holder.sink;
                int sdkInt = Platform.SDK_INT;
                sink.onSinkError(error);
                break;
            default:
                sink = holder.sink;
                sdkInt = Platform.SDK_INT;
                sink.onCodecError(error);
        }
    }
}
