/*
 * Adds a fixed tag and an optional prefix to a Logger, and formats and sends each message to
 * AndroidLogger.log at a fixed level per method. Each logging method casts the logger to
 * AndroidLogger, so any other Logger implementation fails with a ClassCastException.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import enums.LogLevels;

public final class ResortConfigSource {
    public final Logger logger;
    public final String tag;
    public final String prefix;

    public ResortConfigSource(Logger logger, String tag, String prefix) {
        this.logger = logger;
        this.tag = tag;
        this.prefix = prefix;
    }

    /**
     * Captures the full printed stack trace, including causes, as one string.
     */
    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));

        return writer.toString();
    }

    /**
     * True only when the offset of the logger's minLevel is zero or less; only logDebug checks it.
     */
    public final boolean isLoggable() {
        int level = LogLevels.offset(((AndroidLogger) logger).minLevel);

        return level <= 0;
    }

    /**
     * Formats only when args are given, so a message containing % with no args passes through as
     * is; with prefix "A" and message "b" the result is "A - b".
     */
    public final String formatMessage(String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (prefix != null) {
            message = prefix + " - " + message;
        }
        return message;
    }

    /**
     * Level 3 reaches Log.w in AndroidLogger; no isLoggable check is applied.
     */
    public final void logWarning(String message) {
        String formattedMessage = formatMessage(message);
        System.currentTimeMillis();
        ((AndroidLogger) logger).log(3, tag, formattedMessage);
    }

    /**
     * Level 1 maps to AndroidLogger's first switch case, which returns without writing.
     */
    public final void logDebug(String msg, Throwable error, Object... args) {
        if (!isLoggable()) {
            return;
        }

        String message = formatMessage(msg, args);

        if (error != null) {
            message = message + "\n" + stackTraceOf(error);
        }

        Logger logger = this.logger;
        String tag = this.tag;
        System.currentTimeMillis();
        ((AndroidLogger) logger).log(1, tag, message);
    }

    /**
     * Level 4 reaches Log.e; error must be non-null because its stack trace is printed.
     */
    public final void logError(String message, Throwable error) {
        String formattedMessage = formatMessage(message) + "\n" + stackTraceOf(error);
        System.currentTimeMillis();
        ((AndroidLogger) logger).log(4, tag, formattedMessage);
    }
}
