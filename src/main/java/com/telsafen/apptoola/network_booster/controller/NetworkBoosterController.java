/*
 * Static helpers that switch and read mobile data, airplane mode and Wi-Fi, run a timed two-phase
 * "speed booster" sequence, and look up installed packages. Mobile data is switched and read by
 * reflection on the connectivity service's internals. Most helpers catch exceptions and only print
 * the stack trace, so callers get a default or null instead of an error. Progress of both booster
 * methods is reported through INetworkBooster phase callbacks.
 */
package com.telsafen.apptoola.network_booster.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.telsafen.apptoola.network_booster.R;
import com.telsafen.apptoola.network_booster.observer.INetworkBooster;
import com.telsafen.apptoola.network_booster.utils.Logcat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NetworkBoosterController {

	private static final String TAG = "NetworkBoosterController";

	/**
	 * Reads the mService field of the ConnectivityManager and calls its
	 * setMobileDataEnabled(boolean). A failure anywhere in this chain, such as a missing field or
	 * method or a refused call, is only printed, so the caller cannot tell whether the change took
	 * effect.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			final ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The class is found from the runtime class of the manager, and getDeclaredField
			// searches only that class, not its superclasses.
			final Class<?> conmanClass = Class
					.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conman);
			final Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Turns mobile data off, then reacts to service state broadcasts. When airplane mode reads on,
	 * phase 1 completes and data is turned back on 3 seconds later. A broadcast with airplane mode
	 * off completes phase 2 and unregisters the receiver.
	 */
	public static void startSpeedBooster(
			final Context context,
			final INetworkBooster callback) {
		// isEnabled is only logged; the receiver reads the setting again on every broadcast.
		final boolean isEnabled = isAirplaneModeOn(context);
		Logcat.Log(TAG, "isAirplaneModeEnabled " + isEnabled);

		setMobileDataEnabled(context, false);
		callback.onPhase1Started();

		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.SERVICE_STATE");

		// Stays registered until the first broadcast that finds airplane mode off. If that is the
		// very first broadcast, onPhase2Completed is reported without onPhase1Completed.
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, Intent intent) {

				Logcat.Log(TAG, "[AirplaneMode] Service state changed");
				boolean enabled = isAirplaneModeOn(context);

				if (enabled) {
					callback.onPhase1Completed();

					// new Handler() binds to the looper of the thread running onReceive, so the
					// delayed data switch runs on that thread.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							callback.onPhase2Started();
							setMobileDataEnabled(context, true);
						}
					}, 3000L); // 3 sec
				} else {
					callback.onPhase2Completed();
					context.unregisterReceiver(this);
				}
			}
		};

		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Works on timers alone, with no broadcast receiver. Phase 1 starts and data goes off at once.
	 * At 6 s phase 1 completes, the airplane setting is written and data goes back on. At 12 s
	 * phase 2 starts, and at 17 s it completes. It must be called on a thread with a Looper, since
	 * new Handler() throws otherwise.
	 */
	public static void startSpeedBoosterProcess(
			final Context context,
			final INetworkBooster callback) {
		final boolean isEnabled = isAirplaneModeOn(context);

		Logcat.Log(TAG, "isAirplaneModeEnabled " + isEnabled);

		callback.onPhase1Started();

		/*
		 * Turn off Mobile Data networks
		 */
		NetworkBoosterController.setMobileDataEnabled(
				context,
				false);

		/*
		 * After 6 sec
		 */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onPhase1Completed();

				// With status true this writes 0 to AIRPLANE_MODE_ON and broadcasts state false,
				// before mobile data is switched back on.
				toggleAirplaneMode(context, true);

				/*
				 * Turn mobile data on
				 */
				NetworkBoosterController.setMobileDataEnabled(
						context,
						true);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						callback.onPhase2Started();

						/*
						 * After 5 sec
						 */
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								callback.onPhase2Completed();
							}
						}, 5000L);
					}
				}, 6000L);

			}
		}, 6000L);
	}

	/**
	 * Like toggleWifi, status is the current state: true turns airplane mode off, false turns it on.
	 */
	public static void toggleAirplaneMode(
			Context context,
			boolean status) {
		try {
			// Example: status false gives enable true, so 1 is written and the broadcast carries
			// state true.
			boolean enable = !status;
			// Writing this setting or sending this broadcast may throw; the catch turns that into
			// a printed stack trace only.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", enable);
			context.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isAirplaneModeOn(Context context) {
		try {
			int airplaneModeSetting = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON);
			// Only the value 1 counts as on; any other stored value returns false.
			if (airplaneModeSetting == 1) {
				return true;
			}
		} catch (Settings.SettingNotFoundException e) {
			// setting missing: treat as off
		}

		return false;
	}

	/**
	 * Returns a boxed Boolean. null means the reflective call to getMobileDataEnabled failed,
	 * which is not the same as a real false, so callers must check for null before unboxing.
	 */
	public static Boolean isMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean result = null;

		try {
			Class<?> c = Class.forName(cm.getClass().getName());
			Method m = c.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			result = (Boolean) m.invoke(cm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean isMobileNetworkOn(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// devices without a mobile radio have no mobile network info
		if (mobileInfo == null) {
			return false;
		}
		NetworkInfo.State mobile = mobileInfo.getState();
		// CONNECTING counts as on, so this is true while a mobile connection is still being set
		// up; every other state gives false.
		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING) {
			return true;
		}
		return false;
	}

	public static void toggleWifi(
			Context context,
			boolean status) {
		try {

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// As with toggleAirplaneMode, status is the current state: true disables Wi-Fi and
			// false enables it.
			if (status) {
				wifiManager.setWifiEnabled(false);
			} else {
				wifiManager.setWifiEnabled(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns false both when Wi-Fi is off and when the manager call throws.
	 */
	public static boolean isWifiOn(Context context) {
		boolean wifiEnabled = false;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			wifiEnabled = wifiManager.isWifiEnabled();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return wifiEnabled;
	}

	/**
	 * Case-insensitive linear scan of all installed applications for the package name held in a
	 * string resource, stopping at the first match.
	 */
	public static boolean isAppToolaInstalled(Context context) {
		boolean found = false;
		List<ApplicationInfo> packages = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		String appToola = context
				.getString(R.string.package_name_apptoola);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(appToola)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Returns null when the package has no launch intent or the lookup throws, so callers must
	 * check before starting it.
	 */
	public static Intent getAppIntent(
			Context context,
			String packageString) {
		Intent intent = null;
		PackageManager pm = context.getPackageManager();
		try {
			intent = pm.getLaunchIntentForPackage(packageString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	public static boolean isAppInstalled(
			Context context,
			String packageName) {
		boolean found = false;
		List<ApplicationInfo> packages = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * True if either of the two package names from resources is installed, compared ignoring case.
	 */
	public static boolean isDietAssistantInstalled(Context context) {
		boolean found = false;
		List<ApplicationInfo> packages = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		String diet = context
				.getString(R.string.package_diet_assistant);
		String dietPro = context
				.getString(R.string.package_diet_assistant_pro);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(diet)
					|| packageInfo.packageName.equalsIgnoreCase(dietPro)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Prefers the package_diet_assistant_pro package and falls back to package_diet_assistant only
	 * when the first has no launch intent; null if neither has one.
	 */
	public static Intent getDietAssistantIntent(Context context) {
		Intent intent = null;
		String diet = context
				.getString(R.string.package_diet_assistant);
		String dietPro = context
				.getString(R.string.package_diet_assistant_pro);
		PackageManager pm = context.getPackageManager();
		try {
			intent = pm.getLaunchIntentForPackage(dietPro);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (intent == null) {
			try {
				intent = pm.getLaunchIntentForPackage(diet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intent;
	}

}
