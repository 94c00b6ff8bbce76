/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): the action bar, a Share
 * button that raises the SHARE event.
 */
package com.socialize.ui.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionBarView extends LinearLayout {

	private OnActionBarEventListener listener;

	public ActionBarView(Context context) {
		super(context);
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ActionBarView.this, OnActionBarEventListener.ActionBarEvent.SHARE);
				}
			}
		});
		addView(share);
	}

	public void setOnActionBarEventListener(OnActionBarEventListener listener) {
		this.listener = listener;
	}
}
