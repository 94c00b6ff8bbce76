/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.ui.actionbar;

import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.Share;

public interface OnActionBarEventListener {

	/**
	 * Only SHARE here; the library's enum has more events, such as LIKE.
	 */
	enum ActionBarEvent {
		SHARE
	}

	void onUpdate(ActionBarView actionBar);

	void onPostUnlike(ActionBarView actionBar);

	void onPostShare(ActionBarView actionBar, Share share);

	void onPostLike(ActionBarView actionBar, Like like);

	void onLoad(ActionBarView actionBar);

	void onGetLike(ActionBarView actionBar, Like like);

	void onGetEntity(ActionBarView actionBar, Entity entity);

	boolean onClick(ActionBarView actionBar, ActionBarEvent evt);
}
