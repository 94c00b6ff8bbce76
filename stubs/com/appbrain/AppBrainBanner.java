/*
 * Stand-in for the AppBrain ad SDK's banner (an ad service): a plain placeholder with no ad.
 */
package com.appbrain;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AppBrainBanner extends TextView {

	public AppBrainBanner(Context context) {
		super(context);
		setText("AppBrain banner: no ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFE0E0E0);
		setTextColor(0xFF424242);
	}
}
