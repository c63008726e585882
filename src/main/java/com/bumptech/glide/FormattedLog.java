/*
 * Thin wrappers over android.util.Log: each formats the message with String.format only when
 * arguments are given, and passes a trailing Throwable argument as the logged exception.
 */
package com.bumptech.glide;

import android.util.Log;

/** R8-outlined log calls: tag, format and arguments (a trailing throwable is logged with its stack). */
public final class FormattedLog {
    private FormattedLog() {
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is logged unchanged, so a literal '%' cannot break it; with
        // arguments, ("x=%d", 5) gives "x=5".
        return args.length == 0 ? format : String.format(format, args);
    }

    private static Throwable cause(Object... args) {
        // Only the last argument is checked, and it still reaches String.format as well, which
        // ignores an extra argument with no matching specifier.
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    /** Debug. */
    public static void e(String tag, String format, Object... args) {
        Log.d(tag, format(format, args), cause(args));
    }

    /** Error. */
    public static void g(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), cause(args));
    }

    /** Debug, for the verbose logger. */
    public static void p(String tag, String format, Object... args) {
        Log.d(tag, format(format, args), cause(args));
    }

    /** Verbose. */
    public static void q(String tag, String format, Object... args) {
        Log.v(tag, format(format, args), cause(args));
    }
}
