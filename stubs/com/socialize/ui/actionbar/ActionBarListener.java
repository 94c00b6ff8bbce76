/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.ui.actionbar;

public interface ActionBarListener {

	void onCreate(ActionBarView actionBar);
}
