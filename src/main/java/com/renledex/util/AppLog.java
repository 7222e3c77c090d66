/*
 * Thin wrappers over android.util.Log. Tags are a class's simple name. The debug methods are
 * aliases that log at debug level, and the error methods log the throwable's message at error
 * level together with its stack trace.
 */
package com.renledex.util;

import android.util.Log;

public class AppLog {

	public static String getTag(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static String tag(Class<?> clazz) {
		return getTag(clazz);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logError(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}

	public static void error(String tag, Throwable t) {
		logError(tag, t);
	}

	public static void e(String tag, Throwable t) {
		logError(tag, t);
	}
}
