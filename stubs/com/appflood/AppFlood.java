/*
 * Stand-in for the AppFlood ad SDK (an ad service): it logs each call and shows no offers.
 */
package com.appflood;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppFlood {

	private static final String TAG = "AppFlood";

	public static final int LIST_APP = 1;
	public static final int LIST_GAME = 2;
	public static final int LIST_ALL = 3;

	public static void initialize(Context context) {
		Log.i(TAG, "initialize");
	}

	public static void showList(Activity activity, int listType) {
		Log.i(TAG, "showList " + listType + ": no offers");
	}
}
