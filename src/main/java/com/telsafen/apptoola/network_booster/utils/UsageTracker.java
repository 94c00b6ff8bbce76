package com.telsafen.apptoola.network_booster.utils;

import android.content.Context;

/**
 * Records page views and events in the log. One instance per process.
 */
public class UsageTracker {

	private static final String TAG = "UsageTracker";

	private static UsageTracker mInstance = null;

	private UsageTracker() {
		// empty private constructor
	}

	public static UsageTracker getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UsageTracker();
		}
		return mInstance;
	}

	public void trackPageView(String page) {
		Logcat.LogInfo(TAG, "Page view: " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Logcat.LogInfo(TAG, "Event: " + category + " / " + action + " / " + label + " / " + value);
	}
}
