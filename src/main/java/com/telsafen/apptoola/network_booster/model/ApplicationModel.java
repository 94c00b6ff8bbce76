package com.telsafen.apptoola.network_booster.model;

/**
 * Saved application data, read and written by BaseActivity.
 */
public class ApplicationModel {

	private boolean userPremium = false;

	public boolean isUserPremium() {
		return userPremium;
	}

	public void setUserPremium(boolean userPremium) {
		this.userPremium = userPremium;
	}
}
