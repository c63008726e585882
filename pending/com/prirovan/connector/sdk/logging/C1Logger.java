package com.prirovan.connector.sdk.logging;

import vk.a_2;

/*
 	A convenience wrapper class around the logging library.
 */
public class C1Logger {
	/**
	 * All levels go through the shared logger, so every planted tree receives them.
	 */
	public static void error(String msg) {
		a_2.a.e(msg);
	}

	public static void error(String msg, Throwable t) {
		a_2.a.e(t, msg);
	}

	public static void info(String msg) {
		a_2.a.i(msg);
	}

	public static void verbose(String msg) {
		a_2.a.v(msg);
	}

	public static void warn(String msg) {
		a_2.a.w(msg);
	}
}
