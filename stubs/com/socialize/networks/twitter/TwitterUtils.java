/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): a tweet is logged, not sent.
 */
package com.socialize.networks.twitter;

import android.app.Activity;
import android.util.Log;

import com.socialize.networks.SocialNetworkListener;

public class TwitterUtils {

	public static void tweet(Activity activity, Tweet tweet, SocialNetworkListener listener) {
		Log.i("TwitterUtils", "tweet " + tweet.text);
	}
}
