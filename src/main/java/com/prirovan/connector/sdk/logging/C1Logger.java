/*
 * Static shortcuts that forward each message to Timber, which passes it to whichever trees are
 * planted.
 */
package com.prirovan.connector.sdk.logging;

import timber.log.Timber;

/*
 	A convenience wrapper class around the logging library.
 */
public class C1Logger {
	public static void error(String msg) {
		Timber.e(msg);
	}

	public static void error(String msg, Throwable t) {
		// Timber takes the throwable first, so the arguments are swapped here.
		Timber.e(t, msg);
	}

	public static void info(String msg) {
		Timber.i(msg);
	}

	public static void verbose(String msg) {
		Timber.v(msg);
	}

	public static void warn(String msg) {
		Timber.w(msg);
	}
}
