/*
 * Thin wrappers over android.util.Log: Log writes at debug level, LogInfo at info level.
 */
package com.telsafen.apptoola.network_booster.utils;

public class Logcat {

	public static void Log(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void LogInfo(String tag, String message) {
		android.util.Log.i(tag, message);
	}
}
