/*
 * Stand-in for the Inneractive ad SDK's banner (an ad service): with no ad server behind it, the
 * banner stays empty and reports the failure to its listener on the main thread.
 */
package com.inneractive.api.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class InneractiveAdView extends View {

	public InneractiveAdView(Context context, final InneractiveAdListener listener) {
		super(context);
		Log.i("Inneractive", "banner requested: no ad server");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onIaAdFailed();
			}
		});
	}
}
