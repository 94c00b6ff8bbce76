package com.telsafen.apptoola.network_booster.observer;

/**
 * Progress of a network boost, reported by NetworkBoosterController.
 */
public interface INetworkBooster {

	void onPhase1Started();

	void onPhase1Completed();

	void onPhase2Started();

	void onPhase2Completed();
}
