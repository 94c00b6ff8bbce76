/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): the action bar wraps the
 * given layout with a bar that holds a Share button below it.
 */
package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;

public class ActionBarUtils {

	public static View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		View content = activity.getLayoutInflater().inflate(layoutId, wrapper, false);
		wrapper.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		ActionBarView actionBar = new ActionBarView(activity);
		wrapper.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listener.onCreate(actionBar);
		return wrapper;
	}
}
