/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): a post is logged, not sent.
 */
package com.socialize.networks.facebook;

import android.app.Activity;
import android.util.Log;

import com.socialize.networks.SocialNetworkListener;

import java.util.Map;

public class FacebookUtils {

	public static void post(Activity activity, String graphPath, Map<String, Object> postData, SocialNetworkListener listener) {
		Log.i("FacebookUtils", "post " + graphPath + " " + postData);
	}
}
