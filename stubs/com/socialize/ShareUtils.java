/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): the share dialog offers
 * Continue and Cancel, and a registered share carries an entity URL made from the entity's key
 * for each network asked.
 */
package com.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.socialize.api.action.share.ShareOptions;
import com.socialize.api.action.share.SocialNetworkDialogListener;
import com.socialize.entity.Entity;
import com.socialize.entity.PropagationInfo;
import com.socialize.entity.PropagationInfoResponse;
import com.socialize.entity.Share;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.SocialNetwork;

import java.util.EnumMap;
import java.util.Map;

public class ShareUtils {

	private static final String TAG = "ShareUtils";
	private static final String ENTITY_URL = "http://example.com/entity/";

	public static void showShareDialog(Activity activity, Entity entity, final SocialNetworkDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Share " + entity.getName())
				.setPositiveButton("Continue", null)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel((Dialog) d);
					}
				})
				.create();
		dialog.show();
		// The listener decides: unless onContinue returns true, the dialog closes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continue always passes every network and remember false here; the library's
				// dialog passes the networks the user picked.
				if (!listener.onContinue(dialog, false, SocialNetwork.values())) {
					dialog.dismiss();
				}
			}
		});
	}

	public static ShareOptions getUserShareOptions(Context context) {
		return new ShareOptions();
	}

	public static void registerShare(Activity activity, Entity entity, ShareOptions options, ShareAddListener listener, SocialNetwork... networks) {
		Map<SocialNetwork, PropagationInfo> infos = new EnumMap<SocialNetwork, PropagationInfo>(SocialNetwork.class);
		for (SocialNetwork network : networks) {
			// URLs are built locally from the entity key here; the library gets them from its
			// service's response.
			infos.put(network, new PropagationInfo(ENTITY_URL + entity.getKey()));
		}
		Log.i(TAG, "registerShare " + entity.getKey() + " " + infos.keySet());
		listener.onCreate(new Share(new PropagationInfoResponse(infos)));
	}
}
