/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): the action bar's options.
 */
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	/**
	 * The stand-in's bar never wraps the layout in a scroll view.
	 */
	public void setAddScrollView(boolean addScrollView) {
	}
}
