/*
 * Tests NetworkBoosterController and its helpers under Robolectric. The speed booster test writes
 * Settings.System.AIRPLANE_MODE_ON and sends SERVICE_STATE broadcasts, then idles the main looper
 * so the controller's receiver and its delayed work run, recording each phase callback in order.
 * The other tests cover airplane-mode reading and toggling, mobile-network detection from
 * ConnectivityManager, replacement of PreferencesHelper's profile counter and the clearing of
 * GlobalListener callbacks on reset.
 */
package com.telsafen.apptoola.network_booster.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.telsafen.apptoola.network_booster.observer.IAppStateChangeCallback;
import com.telsafen.apptoola.network_booster.observer.INetworkBooster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkBoosterControllerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void setAirplaneMode(int value) {
		// Writes the same setting the controller reads: 1 is on and 0 is off.
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value);
	}

	@Test
	public void speedBoosterFollowsServiceStateBroadcasts() {
		final List<String> phases = new ArrayList<String>();
		// Each phase callback appends a label, so a single list comparison checks both which
		// phases ran and their order.
		NetworkBoosterController.startSpeedBooster(context, new INetworkBooster() {
			public void onPhase1Started() { phases.add("1 started"); }
			public void onPhase1Completed() { phases.add("1 completed"); }
			public void onPhase2Started() { phases.add("2 started"); }
			public void onPhase2Completed() { phases.add("2 completed"); }
		});
		// Phase 1 starts during the call itself, before any broadcast arrives.
		assertEquals(Arrays.asList("1 started"), phases);

		setAirplaneMode(1);
		context.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
		// Delivers the broadcast; with the setting at 1 it completes phase 1.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("1 started", "1 completed"), phases);
		// Phase 2 starts from work posted with a delay of at most 3 seconds, so advancing the
		// looper's fake clock 3 seconds runs it.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("1 started", "1 completed", "2 started"), phases);

		setAirplaneMode(0);
		context.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
		ShadowLooper.idleMainLooper();
		// With the setting back at 0, the next broadcast completes phase 2.
		assertEquals(Arrays.asList("1 started", "1 completed", "2 started", "2 completed"), phases);

		// Phase 2's completion ends the sequence: later broadcasts reach no receiver.
		context.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("1 started", "1 completed", "2 started", "2 completed"), phases);
	}

	@Test
	public void airplaneModeIsOnOnlyForStoredOne() {
		assertFalse(NetworkBoosterController.isAirplaneModeOn(context));
		setAirplaneMode(1);
		assertTrue(NetworkBoosterController.isAirplaneModeOn(context));
		NetworkBoosterController.toggleAirplaneMode(context, true);
		// With the stored value 1, toggling with true leaves the mode reading off.
		assertFalse(NetworkBoosterController.isAirplaneModeOn(context));
	}

	@Test
	public void mobileNetworkOnNeedsMobileNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's connectivity manager supplies mobile network info by default, so the check
		// reads on until that info is set to null.
		assertTrue(NetworkBoosterController.isMobileNetworkOn(context));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(NetworkBoosterController.isMobileNetworkOn(context));
	}

	@Test
	public void profileCounterIsReplacedNotAdded() {
		PreferencesHelper.setProfileCounter(context, 3);
		PreferencesHelper.setProfileCounter(context, 2);
		// Setting 3 and then 2 reads 2, not 5, because each set overwrites the stored value.
		assertEquals(2, PreferencesHelper.getProfileCounter(context));
	}

	@Test
	public void resetDropsRegisteredCallbacks() {
		final int[] calls = { 0 };
		GlobalListener.getInstance().addCallback(new IAppStateChangeCallback() {
			public void onPremiumStatusChanged() { calls[0]++; }
		});
		GlobalListener.getInstance().notifyCallbacksPremium();
		GlobalListener.reset();
		GlobalListener.getInstance().notifyCallbacksPremium();
		// The first notify raises the count to 1. After reset the second notify reaches no
		// callback, so the count stays 1.
		assertEquals(1, calls[0]);
		assertFalse(GlobalListener.getInstance().hasCallbacks());
	}
}
