/*
 * Holds one process-wide list of app state callbacks and tells each of them when premium status
 * changes. The instance is created lazily on the first getInstance call. reset drops it, so
 * callbacks added before a reset are not reached by later notifications.
 */
package com.telsafen.apptoola.network_booster.controller;

import com.telsafen.apptoola.network_booster.observer.IAppStateChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class GlobalListener {

	private static GlobalListener mInstance = null;
	/**
	 * Callbacks are never removed, and one added twice is called twice per notification.
	 */
	private List<IAppStateChangeCallback> callbacks = new ArrayList<IAppStateChangeCallback>();

	private GlobalListener() {
		// empty private constructor
	}

	public static GlobalListener getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalListener();
		}
		return mInstance;
	}

	public List<IAppStateChangeCallback> getCallbacks() {
		return callbacks;
	}

	public void addCallback(IAppStateChangeCallback callback) {
		callbacks.add(callback);
	}

	public boolean hasCallbacks() {
		return callbacks != null && callbacks.size() > 0;
	}

	/**
	 * Calls run in registration order on the calling thread; with no callbacks this does nothing.
	 */
	public void notifyCallbacksPremium() {
		if (hasCallbacks()) {
			for (IAppStateChangeCallback callback : callbacks) {
				callback.onPremiumStatusChanged();
			}
		}
	}

	public static void reset() {
		mInstance = null;
	}
}
