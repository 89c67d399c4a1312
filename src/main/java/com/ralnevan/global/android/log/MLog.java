/*
 * Static logging helpers that pass tag and message straight to android.util.Log at verbose, debug,
 * warn and error levels; the warn overload that takes a throwable also logs its stack trace.
 */
package com.ralnevan.global.android.log;

import android.util.Log;

public class MLog {

	public static void verbose(String tag, String message) {

		Log.v(tag, message);
	}

	public static void debug(String tag, String message) {

		Log.d(tag, message);
	}

	public static void warn(String tag, String message) {

		Log.w(tag, message);
	}

	public static void warn(String tag, String message, Throwable throwable) {

		Log.w(tag, message, throwable);
	}

	public static void error(String tag, String message) {

		Log.e(tag, message);
	}
}
