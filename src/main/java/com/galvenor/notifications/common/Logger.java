/*
 * Sends Android log output only while a static debuggable flag is true; the flag starts false, so
 * nothing prints until setDebuggable(true).
 */
package com.galvenor.notifications.common;

import android.util.Log;

public class Logger {

	private static boolean debuggable;

	public static void error(String tag, String content) {
		if (debuggable) {
			Log.e(tag, content);
		}
	}

	public static void log(String tag, String content) {
		if (debuggable) {
			Log.v(tag, content);
		}
	}

	public static void setDebuggable(boolean b) {
		debuggable = b;
	}

	public static void warning(String tag, String content) {
		if (debuggable) {
			Log.w(tag, content);
		}
	}

}
