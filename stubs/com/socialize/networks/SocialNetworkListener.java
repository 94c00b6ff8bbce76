/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.networks;

import android.app.Activity;

import org.json.JSONObject;

public interface SocialNetworkListener {

	boolean onBeforePost(Activity parent, SocialNetwork socialNetwork, PostData postData);

	void onCancel();

	void onNetworkError(Activity context, SocialNetwork network, Exception error);

	void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseObject);
}
