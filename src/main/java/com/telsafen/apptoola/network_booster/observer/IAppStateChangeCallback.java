package com.telsafen.apptoola.network_booster.observer;

/**
 * App state changes, delivered through GlobalListener.
 */
public interface IAppStateChangeCallback {

	void onPremiumStatusChanged();
}
