/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): its lifecycle calls only log,
 * and nobody is signed in unless a test's own setAuthenticated call signs a network in.
 */
package com.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.socialize.auth.AuthProviderType;

import java.util.EnumSet;
import java.util.Set;

public class Socialize {

	private static final String TAG = "Socialize";
	private static final Socialize INSTANCE = new Socialize();

	private final Set<AuthProviderType> authenticated = EnumSet.noneOf(AuthProviderType.class);

	public static Socialize getSocialize() {
		return INSTANCE;
	}

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public boolean isAuthenticated(AuthProviderType type) {
		return authenticated.contains(type);
	}

	/**
	 * For tests only: signs a network in or out.
	 */
	public void setAuthenticated(AuthProviderType type, boolean signedIn) {
		if (signedIn) {
			authenticated.add(type);
		}
		else {
			authenticated.remove(type);
		}
	}
}
