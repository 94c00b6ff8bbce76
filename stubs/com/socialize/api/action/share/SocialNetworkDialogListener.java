/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): the share dialog's
 * listener, whose default Continue shares nothing and lets the dialog close.
 */
package com.socialize.api.action.share;

import android.app.Dialog;
import android.util.Log;

import com.socialize.entity.Share;
import com.socialize.networks.SocialNetwork;

public class SocialNetworkDialogListener {

	private static final String TAG = "SocialNetworkDialog";

	public void onCancel(Dialog dialog) {
		Log.d(TAG, "onCancel");
	}

	public boolean onContinue(Dialog dialog, boolean remember, SocialNetwork... networks) {
		Log.d(TAG, "onContinue: nothing shared");
		return false;
	}

	public void onCreate(Share share) {
		Log.d(TAG, "onCreate");
	}
}
