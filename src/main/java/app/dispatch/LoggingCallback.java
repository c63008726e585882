/*
 * Shares one class between an analytics event that reports a shuffle-mode change and an error
 * logger that writes a throwable under a string tag. The tag field holds an EventTime or a String
 * depending on which constructor ran. Each method works only on instances built by its matching
 * constructor.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.bumptech.glide.FormattedLog;

import errors.ErrorReporting;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingCallback implements ListenerSet.Event, ErrorReporting.Logger {
    public final Object tag;
    /**
     * Serves as the shuffle-mode value in invoke and as the choice between the two logging calls
     * in logError.
     */
    public final boolean verbose;

    public LoggingCallback(AnalyticsListener.EventTime eventTime, boolean z) {
        this.tag = eventTime;
        this.verbose = z;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.tag;
        boolean shuffleModeEnabled = this.verbose;
        ((AnalyticsListener) obj).onShuffleModeChanged(eventTime, shuffleModeEnabled);
    }

    @Override
    public final void logError(Throwable th) {
        boolean z = this.verbose;
        String str = (String) this.tag;
        Intrinsics.checkNotNullParameter(str, "$loggerTag");
        String localizedMessage = th.getLocalizedMessage();
        // A throwable without a localized message is still logged, with fixed placeholder text.
        if (localizedMessage == null) {
            localizedMessage = "No message provided.";
        }
        if (z) {
            FormattedLog.p(str, localizedMessage, th);
        } else {
            FormattedLog.g(str, localizedMessage, th);
        }
    }

    public LoggingCallback(boolean z, String str) {
        this.verbose = z;
        this.tag = str;
    }
}
