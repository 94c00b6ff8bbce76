/*
 * Stand-in for the AppBrain ad SDK (an ad service): it logs each call and shows no ad.
 */
package com.appbrain;

import android.app.Activity;
import android.util.Log;

public class AppBrain {

	private static final Ads ADS = new Ads();

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {

		public boolean showInterstitial(Activity activity) {
			Log.i("AppBrain", "showInterstitial: no ad");
			return false;
		}
	}
}
