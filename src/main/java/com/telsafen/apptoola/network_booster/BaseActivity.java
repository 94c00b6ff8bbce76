/*
 * Screens extend this class to get shared helpers for toasts, yes/no dialogs, fading views in and
 * out, starting activities or market pages, and the ad banner, plus one-line wrappers around the
 * AppFlood and EvsaVio calls. The premium flag is kept in default shared preferences under a
 * single key, and the two static methods convert between that entry and ApplicationModel. Dialog
 * button presses come back through the empty onDialogYesPressed and onDialogNoPressed hooks, which
 * receive the caller's id. The menu, ad-failure and premium-change callbacks are also empty here
 * for subclasses to override. One progress dialog field is shared by the show and dismiss methods.
 */
package com.telsafen.apptoola.network_booster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telsafen.apptoola.network_booster.controller.NetworkBoosterController;
import com.telsafen.apptoola.network_booster.model.ApplicationModel;
import com.telsafen.apptoola.network_booster.observer.IAppStateChangeCallback;
import com.appbrain.AppBrainBanner;
import com.appflood.AppFlood;
import com.evsavio.android.EvsaVio;
import com.inneractive.api.ads.InneractiveAdListener;
import com.inneractive.api.ads.InneractiveAdView;
import com.velbevan.ribbonmenu.RibbonMenuCallback;

/**
 * Common screen behaviour: dialogs, toasts, the saved application model, other apps and the ad,
 * AppFlood and EvsaVio services.
 */
public class BaseActivity extends Activity implements IAppStateChangeCallback, RibbonMenuCallback, InneractiveAdListener {

	/**
	 * Key of the premium flag in default shared preferences; getSavedApplicationModel and
	 * saveApplicationModel must both use it for the flag to round-trip.
	 */
	private static final String PREFS_USER_PREMIUM = "PREFS_USER_PREMIUM";

	/**
	 * Holds the dialog from the most recent showProgressDialog; dismissProgressDialog acts only on
	 * this one.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Must be called before setContentView.
	 */
	public void disableTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showToastMessage(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	/**
	 * A null noText gives the no button the word close.
	 */
	public void showYesNoDialog(final int dialogId, String title, String message, String yesText, String noText) {
		// Both listeners capture dialogId and hand it back unchanged, so one subclass can tell
		// several dialogs apart in its hooks.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDialogYesPressed(dialogId);
					}
				})
				.setNegativeButton(noText != null ? noText : getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDialogNoPressed(dialogId);
					}
				})
				.show();
	}

	/**
	 * Empty hook: override it to act on a yes press, using the id given to showYesNoDialog.
	 */
	protected void onDialogYesPressed(int dialogId) {
	}

	protected void onDialogNoPressed(int dialogId) {
	}

	/**
	 * Nothing saved reads as a user who is not premium.
	 */
	public static ApplicationModel getSavedApplicationModel(Context context) {
		// Only the premium flag is read back, so any other ApplicationModel state starts at its
		// default.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ApplicationModel model = new ApplicationModel();
		model.setUserPremium(prefs.getBoolean(PREFS_USER_PREMIUM, false));
		return model;
	}

	public static void saveApplicationModel(Context context, ApplicationModel model) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(PREFS_USER_PREMIUM, model.isUserPremium());
		// commit writes before it returns, so a getSavedApplicationModel call made right
		// afterwards, as the tests' makePremium relies on, already sees the new flag.
		edit.commit();
	}

	public void showActivity(Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent(this, activityClass);
		// Null extras give a bare intent that only names the target class.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	public void searchMarket(String packageName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * Launches the app when it is installed, otherwise opens its market page.
	 */
	public void checkTelsafenApp(String packageName) {
		// An installed app with no launch intent starts nothing and opens no market page either.
		if (NetworkBoosterController.isAppInstalled(this, packageName)) {
			Intent intent = NetworkBoosterController.getAppIntent(this, packageName);
			if (intent != null) {
				startActivity(intent);
			}
		}
		else {
			searchMarket(packageName);
		}
	}

	/**
	 * Returns false when appToola has no launch intent.
	 */
	public boolean showAppToola() {
		Intent intent = NetworkBoosterController.getAppIntent(this, getString(R.string.package_apptoola));
		if (intent == null) {
			return false;
		}
		startActivity(intent);
		return true;
	}

	public void hideViewById(int id, boolean fade) {
		hideViewById(findViewById(id), fade);
	}

	public void hideViewById(View view, boolean fade) {
		if (fade) {
			// The view becomes GONE at once, without waiting for the fade-out to end.
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		}
		view.setVisibility(View.GONE);
	}

	public void showViewById(int id, boolean fade) {
		showViewById(findViewById(id), fade);
	}

	public void showViewById(View view, boolean fade) {
		// For showing, the order is reversed: the view is made visible first so the fade-in has
		// something to draw.
		view.setVisibility(View.VISIBLE);
		if (fade) {
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		}
	}

	/**
	 * A premium user gets no banner. Otherwise the Inneractive banner is shown, or the AppBrain
	 * banner when fallback is true.
	 */
	public void addAppAdBanner(LinearLayout layout, boolean isPremium, boolean fallback) {
		// Clearing first means repeated calls, for example after the premium flag changes, leave
		// at most one banner; the premium branch also leaves the layout empty.
		layout.removeAllViews();
		if (isPremium) {
			layout.setVisibility(View.GONE);
			return;
		}
		if (fallback) {
			layout.addView(new AppBrainBanner(this));
		}
		else {
			// The activity is passed as the listener, so banner failures reach onIaAdFailed.
			layout.addView(new InneractiveAdView(this, this));
		}
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Left empty, so a failed banner does not switch to the fallback here.
	 */
	@Override
	public void onIaAdFailed() {
	}

	public void initialiseAppFlood() {
		AppFlood.initialize(this);
	}

	public void showActionMoreApps() {
		showAppFloodButton(R.id.header_more_apps_btn, AppFlood.LIST_APP);
	}

	public void showActionGames() {
		showAppFloodButton(R.id.header_games_btn, AppFlood.LIST_GAME);
	}

	/**
	 * Must run after setContentView, because the button is looked up in the current layout. The
	 * final listType is captured by the click listener, so each button keeps its own list.
	 */
	private void showAppFloodButton(int buttonId, final int listType) {
		View button = findViewById(buttonId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFlood.showList(BaseActivity.this, listType);
			}
		});
	}

	public void showAppFloodAdList() {
		AppFlood.showList(this, AppFlood.LIST_ALL);
	}

	public void checkEvsaVioRewards() {
		EvsaVio.checkRewards(this);
	}

	public void grantEvsaVioEvent(String event, int amount) {
		EvsaVio.grantEvent(this, event, amount);
	}

	public void showProgressDialog(String message) {
		// Indeterminate and not cancelable, so Back cannot close it and only dismissProgressDialog
		// can. Each call replaces the field.
		mProgressDialog = ProgressDialog.show(this, null, message, true, false);
	}

	public void dismissProgressDialog() {
		// The null check covers a dismiss that comes before any dialog was shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Empty defaults for ribbon menu clicks and premium changes.
	 */
	@Override
	public void RibbonMenuItemClick(int itemId) {
	}

	@Override
	public void onPremiumStatusChanged() {
	}
}
