/*
 * Stand-in for the EvsaVio rewards SDK (a rewards service): it logs each call and grants no
 * reward.
 */
package com.evsavio.android;

import android.content.Context;
import android.util.Log;

public class EvsaVio {

	private static final String TAG = "EvsaVio";

	public static void checkRewards(Context context) {
		Log.i(TAG, "checkRewards: no pending rewards");
	}

	public static void grantEvent(Context context, String event, int amount) {
		Log.i(TAG, "grantEvent " + event + " x" + amount + ": no reward");
	}
}
