/*
 * Drives one screen that shows and toggles mobile data, airplane mode and Wi-Fi, and runs a
 * two-phase "boost" with a spinning icon and random radar dots. onCreate wraps the layout in a
 * Socialize action bar, wires the click listeners and registers the activity with GlobalListener.
 * NetworkBoosterController.startSpeedBoosterProcess then drives the INetworkBooster phase
 * callbacks. The flag isNetworkBoostRunning is shared by all four buttons, and only the delayed
 * runnable in onPhase2Completed clears it. A background thread posts radar updates to the UI
 * thread until mRadarThread no longer references it, and sharing runs through showSocializeDialog
 * and the Facebook and Twitter post helpers.
 */
package com.telsafen.apptoola.network_booster;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telsafen.apptoola.network_booster.controller.GlobalListener;
import com.telsafen.apptoola.network_booster.controller.NetworkBoosterController;
import com.telsafen.apptoola.network_booster.controller.PreferencesHelper;
import com.telsafen.apptoola.network_booster.model.ApplicationModel;
import com.telsafen.apptoola.network_booster.observer.INetworkBooster;
import com.telsafen.apptoola.network_booster.utils.Logcat;
import com.telsafen.apptoola.network_booster.utils.UsageTracker;
import com.appbrain.AppBrain;
import com.velbevan.ribbonmenu.RibbonMenuView;
import com.socialize.ActionBarUtils;
import com.socialize.ShareUtils;
import com.socialize.Socialize;
import com.socialize.api.action.share.ShareOptions;
import com.socialize.api.action.share.SocialNetworkDialogListener;
import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.entity.Like;
import com.socialize.entity.PropagationInfo;
import com.socialize.entity.PropagationInfoResponse;
import com.socialize.entity.Share;
import com.socialize.error.SocializeException;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.PostData;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;
import com.socialize.networks.facebook.FacebookUtils;
import com.socialize.networks.twitter.Tweet;
import com.socialize.networks.twitter.TwitterUtils;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;
import com.socialize.ui.actionbar.OnActionBarEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class NetworkBoosterActivity extends BaseActivity implements INetworkBooster {

	private static final String TAG = "NetworkBoosterActivity";

	private LinearLayout mAdLayout, mTopSectionLayout, mHeaderBtn;
	private TextView mTextNetwork, mTextAirplaneMode, mTextWifiState, mNetBoosterState, mNetBoosterStart;

	private ImageView mNetBoosterIcon;
	private ImageView mRadarDot1, mRadarDot2, mRadarDot3, mRadarDot4;

	/**
	 * The animation turns from 0 to -3600 degrees, which is ten counterclockwise turns. Over the
	 * 25 s duration set in startRotationAnimation, that is one turn every 2.5 s, repeated without
	 * end.
	 */
	private static final float ROTATE_FROM = 0.0f;
	private static final float ROTATE_TO = -3600.0f;

	RibbonMenuView rbmView;

	/**
	 * Sleep in milliseconds between two radar updates in runRadar. It is longer than every delay
	 * passed to displayDot (at most 900 ms), so each dot appears before the next update hides it.
	 */
	private static final int RADAR_REFRESH_TIME = 2500;
	/**
	 * Doubles as the stop signal for the radar loop. runRadar keeps looping only while this field
	 * still references its own thread, so setting it to null (onPhase2Completed) or to a new
	 * thread ends the old loop after its current sleep.
	 */
	private Thread mRadarThread = null;
	/**
	 * Last radar index drawn by updateRadar. Starting at -1 lets the first draw take any value
	 * from 0 to 4.
	 */
	private int mPrevInt = -1;
	/**
	 * Gates updateRadar. onPhase1Completed sets it and onPhase2Completed clears it, so dots only
	 * appear between those two callbacks.
	 */
	private boolean canShowDots = false;
	/**
	 * While true, the three toggle buttons and the boost button ignore clicks. The boost click
	 * sets it, and the delayed runnable in onPhase2Completed resets it.
	 */
	private boolean isNetworkBoostRunning = false;
	/**
	 * Created on each boost click. updateProgress and onPhase2Completed use it without a null
	 * check, so they rely on the dialog existing before the phase callbacks arrive.
	 */
	private ProgressDialog mProgressDialog;

	private MyActionBarListener mActionBarListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logcat.Log(TAG, "onCreate");

		// Hide Title Bar
		disableTitleBar();

		// Must run before any findViewById call, because it calls setContentView with the wrapped
		// layout. Views looked up earlier would not be found.
		setupSocializedActionBar(savedInstanceState);

		// Init AppFlood
		initialiseAppFlood();

		// Show 'Actionbar' more Apps
		showActionMoreApps();

		// Show 'ActionBar' Games
		showActionGames();

		mAdLayout = (LinearLayout) findViewById(R.id.ad_layout);

		mTopSectionLayout = (LinearLayout) findViewById(R.id.top_section_layout);
		mTextNetwork = (TextView) findViewById(R.id.text_mobile_network);
		mTextAirplaneMode = (TextView) findViewById(R.id.text_airplane_mode);
		mTextWifiState = (TextView) findViewById(R.id.text_wifi_state);

		mNetBoosterIcon = (ImageView) findViewById(R.id.network_booster_icon);
		mNetBoosterState = (TextView) findViewById(R.id.network_booster_state);
		mNetBoosterStart = (TextView) findViewById(R.id.network_booster_start_stop);

		mRadarDot1 = (ImageView) findViewById(R.id.radar_dot1);
		mRadarDot2 = (ImageView) findViewById(R.id.radar_dot2);
		mRadarDot3 = (ImageView) findViewById(R.id.radar_dot3);
		mRadarDot4 = (ImageView) findViewById(R.id.radar_dot4);

		// Only mobile data and airplane mode are read here. Wi-Fi is first read in onResume, which
		// follows onCreate in the normal lifecycle and also re-reads the other two.
		refreshMobileData();
		refreshAirplaneMode();

		// Add the interface
		GlobalListener.getInstance().addCallback(this);

		LinearLayout mMobileNetworkBtn = (LinearLayout) findViewById(R.id.btn_network_switch);
		LinearLayout mAirplaneModeBtn = (LinearLayout) findViewById(R.id.btn_airpush_switch);
		LinearLayout mWifiStateBtn = (LinearLayout) findViewById(R.id.btn_wifi_switch);

		mMobileNetworkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a boost in progress the click does nothing, so radio state stays as the
				// boost left it until onPhase2Completed clears the flag.
				if (!isNetworkBoostRunning) {

					// The controller returns a Boolean that may be null. Null is treated like
					// "disabled", so a click in that state asks to enable mobile data.
					Boolean isNetworkEnabled = NetworkBoosterController.isMobileDataEnabled(NetworkBoosterActivity.this);

					if ((isNetworkEnabled != null) && isNetworkEnabled.booleanValue()) {
						// Disable network
						NetworkBoosterController.setMobileDataEnabled(NetworkBoosterActivity.this, false);
					}
					else {
						// Enable network
						NetworkBoosterController.setMobileDataEnabled(NetworkBoosterActivity.this, true);
					}

					showToastMessage(getString(R.string.switching_mobile_network), Toast.LENGTH_SHORT);
					// The label is re-read 4 s after the request rather than right away. The
					// Handler is built on the UI thread, so refreshMobileData runs there.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							refreshMobileData();
						}
					}, 4 * 1000);

				}

			}

		});

		mAirplaneModeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkBoostRunning) {

					// Both branches pass the value just read, so the call amounts to
					// toggleAirplaneMode(this, isAirplaneModeEnabled). The controller decides what
					// that flag means.
					boolean isAirplaneModeEnabled = NetworkBoosterController.isAirplaneModeOn(NetworkBoosterActivity.this);

					if (isAirplaneModeEnabled) {
						NetworkBoosterController.toggleAirplaneMode(NetworkBoosterActivity.this, true);
					}
					else {
						NetworkBoosterController.toggleAirplaneMode(NetworkBoosterActivity.this, false);
					}

					showToastMessage(getString(R.string.switching_airplane_mode), Toast.LENGTH_SHORT);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							refreshAirplaneMode();
						}
					}, 4 * 1000);

				}

			}

		});

		mWifiStateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkBoostRunning) {

					// As with airplane mode, both branches pass the current Wi-Fi state read here.
					// toggleWifi interprets it, and the label is refreshed 4 s later.
					boolean isWifiEnabled = NetworkBoosterController.isWifiOn(NetworkBoosterActivity.this);

					if (isWifiEnabled) {
						NetworkBoosterController.toggleWifi(NetworkBoosterActivity.this, true);
					}
					else {
						NetworkBoosterController.toggleWifi(NetworkBoosterActivity.this, false);
					}

					showToastMessage(getString(R.string.switching_wifi_state), Toast.LENGTH_SHORT);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							refreshWifiState();
						}
					}, 4 * 1000);

				}

			}

		});

		LinearLayout mBoostSpeedBtn = (LinearLayout) findViewById(R.id.btn_network_booster);
		mBoostSpeedBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isNetworkBoostRunning) {

					// The last two arguments make the dialog indeterminate and not cancelable. It
					// stays up while updateProgress changes its text, until onPhase2Completed
					// dismisses it.
					mProgressDialog = ProgressDialog.show(NetworkBoosterActivity.this, null, getString(R.string.please_wait), true, false);

					mNetBoosterStart.setText(getString(R.string.running_uc));
					// Set before the controller starts, so a second tap during the run, or any
					// toggle tap, is ignored.
					isNetworkBoostRunning = true;
					startRotationAnimation();

					final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);

					// Scroll Fully Down
					Handler handler = new Handler();
					// Scrolling waits 1 s, letting the dialog and the animation start first. It
					// then reveals the bottom of the ScrollView.
					handler.postDelayed(new Runnable() {
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					}, 1 * 1000);

					// The activity is passed twice: once as the context and once as the
					// INetworkBooster receiver for the onPhase1/onPhase2 callbacks below.
					NetworkBoosterController.startSpeedBoosterProcess(NetworkBoosterActivity.this, NetworkBoosterActivity.this);

				}

			}

		});

		rbmView = (RibbonMenuView) findViewById(R.id.slide_menu);
		// Ribbon menu selections come back through RibbonMenuItemClick.
		rbmView.setMenuClickCallback(this);
		// Get Saved Application Model Data
		ApplicationModel appModel = BaseActivity.getSavedApplicationModel(this);
		// The menu resource depends on the saved premium flag. onPremiumStatusChanged calls
		// setMenuItems again when that flag changes.
		setMenuItems(appModel);

		mHeaderBtn = (LinearLayout) findViewById(R.id.header_menu_btn);
		mHeaderBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderPressed();
			}
		});

		// Running Apps Counter
		runAppCounter();

		// Track Page
		UsageTracker.getInstance(this).trackPageView("NetworkBoosterActivity");

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Socialize.onCreate gets the saved state here. It is paired with the Socialize.onPause,
	 * onResume and onDestroy calls in the lifecycle methods below.
	 */
	private void setupSocializedActionBar(Bundle savedInstanceState) {

		/* Socialize Action Bar setup */
		Socialize.onCreate(this, savedInstanceState);

		// Uses the same entity key and name as showSocializeDialog, so the action bar and the
		// share dialog refer to one entity.
		Entity entity = Entity.newInstance("network_booster", "Network Speed Booster");

		ActionBarOptions options = new ActionBarOptions();
		options.setAddScrollView(false);

		mActionBarListener = new MyActionBarListener();

		// Returns R.layout.frame_layout wrapped with the action bar. The listener is kept in
		// mActionBarListener so its onCreate can hook share clicks.
		View actionBarWrapped = ActionBarUtils.showActionBar(this, R.layout.frame_layout, entity, options, mActionBarListener);

		setContentView(actionBarWrapped);

		/* End of Socialize Action bar content */

	}

	/**
	 * Picks one of four menus from the API level and premium status. For example, a premium user
	 * on API 8 (FROYO) gets drawer_menu_premium_froyo, and a basic user on API 10 gets
	 * drawer_menu_basic.
	 */
	private void setMenuItems(ApplicationModel appModel) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			if (appModel.isUserPremium()) {
				rbmView.setMenuItems(R.menu.drawer_menu_premium_froyo);
			}
			else {
				rbmView.setMenuItems(R.menu.drawer_menu_basic_froyo);
			}
		}
		else {
			if (appModel.isUserPremium()) {
				rbmView.setMenuItems(R.menu.drawer_menu_premium);
			}
			else {
				rbmView.setMenuItems(R.menu.drawer_menu_basic);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Socialize.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Socialize teardown runs before super.onDestroy, matching the Socialize.onCreate call in
		// setupSocializedActionBar.
		Socialize.onDestroy(this);
		// Remove the interface
		GlobalListener.reset();
		// A boost still running would dismiss its dialog after the window is gone, which throws.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onDialogYesPressed(int dialogId) {
		// Rate app dialog
		if (dialogId == 1) {
			// Search Rate App on market
			searchMarket(getString(R.string.package_name));
			UsageTracker.getInstance(this).trackEvent("Popup", "RateApp", "Yes", 0);
		}
	}

	@Override
	protected void onDialogNoPressed(int dialogId) {
		// Rate app dialog
		if (dialogId == 1) {
			UsageTracker.getInstance(this).trackEvent("Popup", "RateApp", "No", 0);
		}
	}

	public void onHeaderPressed() {
		rbmView.toggleMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 limits this to the first back event, not auto-repeats. An open menu
		// is closed and the event consumed; otherwise the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (rbmView.isMenuVisible()) {
				rbmView.hideMenu();
				return true;
			}
			else {
				// Check if user is premium
				ApplicationModel appModel = BaseActivity.getSavedApplicationModel(this);
				if (!appModel.isUserPremium()) {
					// AppBrain Interstitial - Once per 12h
					long time = PreferencesHelper.getAppBrainTimestamp(this);
					// The 12 h window is 12*60*60*1000 = 43,200,000 ms. If the interstitial was
					// last shown 11 h ago, the difference is 39,600,000 ms and no ad is shown.
					if (System.currentTimeMillis() - time > (12 * 60 * 60) * 1000) {
						// Show Interstitial
						AppBrain.getAds().showInterstitial(this);
						// The timestamp is stored only when the interstitial is shown, so the 12 h
						// window counts from the last display.
						PreferencesHelper.setAppBrainTimestamp(this, System.currentTimeMillis());
					}
				}
				// After finish() the method does not return, so control falls through to
				// super.onKeyDown.
				finish();
			}

		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {

			// Consumes the menu key even when rbmView is null, so the default menu handling never
			// runs for it.
			if (rbmView != null) {
				rbmView.toggleMenu();
			}
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// The home item toggles the ribbon menu, the same as the header button and the
				// menu key.
				rbmView.toggleMenu();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void RibbonMenuItemClick(int itemId) {

		// Each branch maps a menu id to an action and logs a MenuSlide/Selection event named for
		// it. Unmatched ids do nothing.
		Logcat.Log(TAG, "Menu Clicked " + itemId);

		if (itemId == R.id.menu_feedback) {
			// Send feedback
			showActivity(FeedbackFlowActivity.class, null);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Feedback", 0);
		}
		else if (itemId == R.id.menu_app_manager) {
			// Check if appToola is installed
			checkTelsafenApp(getString(R.string.package_apptoola));
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "appToola", 0);
		}
		else if (itemId == R.id.menu_battery_booster) {
			// Check if Battery Saver is installed
			checkTelsafenApp(getString(R.string.package_battery_saver));
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Battery Saver", 0);
		}
		else if (itemId == R.id.menu_diet_assistant) {
			// Check if Diet Assistant is installed
			if (NetworkBoosterController.isDietAssistantInstalled(this)) {
				Intent i = NetworkBoosterController.getDietAssistantIntent(this);
				if (i != null) {
					startActivity(i);
				}
			}
			else {
				searchMarket(getString(R.string.package_diet_assistant));
			}
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Diet Assistant", 0);
		}
		else if (itemId == R.id.menu_header_pushups) {
			// Check if Fitness Push Ups is installed
			checkTelsafenApp(getString(R.string.package_fitness_pushups));
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Push Ups", 0);
		}
		else if (itemId == R.id.menu_header_situps) {
			// Check if Fitness Sit Ups is installed
			checkTelsafenApp(getString(R.string.package_fitness_situps));
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Sit Ups", 0);

		}
		else if (itemId == R.id.menu_header_squats) {
			// Check if Fitness Squats is installed
			checkTelsafenApp(getString(R.string.package_fitness_squats));
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Squats", 0);
		}
		else if (itemId == R.id.menu_upgrade_premium) {
			// Show Payment PopUp
			Bundle bundle = new Bundle();
			// UpgradePremiumActivity receives EXTRA_DATA=true in its bundle. Its meaning is
			// defined by that activity.
			bundle.putBoolean("EXTRA_DATA", true);
			showActivity(UpgradePremiumActivity.class, bundle);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Upgrade Premium", 0);
		}
		else if (itemId == R.id.menu_premium_user) {
			// Show Premium User Benefits
			showActivity(PremiumBenefitsActivity.class, null);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Premium Benefits", 0);
		}
		else if (itemId == R.id.menu_header_apps_offer) {
			// Show appFlood App List
			showAppFloodAdList();
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Apps on Offer", 0);
		}

	}

	@Override
	protected void onResume() {
		// All three switch labels are re-read here, since the radio state can change while the
		// screen is not in front.
		super.onResume();

		// Check interface components value
		refreshMobileData();
		refreshAirplaneMode();
		refreshWifiState();

		// Add Ads banner app
		ApplicationModel appModel = BaseActivity.getSavedApplicationModel(this);
		// The banner follows the saved premium flag. The last argument is false here and true in
		// onIaAdFailed.
		addAppAdBanner(mAdLayout, appModel.isUserPremium(), false);
		Socialize.onResume(this);

		// Check EvsaVio Rewards
		checkEvsaVioRewards();
	}

	private void checkAppToola() {

		// If the app is installed but showAppToola reports failure, or it is not installed at all,
		// the ScrollView is hidden and the promotion view is shown in its place.
		boolean isAppToolaInstalled = NetworkBoosterController.isAppToolaInstalled(this);
		if (isAppToolaInstalled) {
			boolean taskManagerResumedOK = showAppToola();
			if (!taskManagerResumedOK) {
				// Show Promotion
				hideViewById(R.id.scrollview, true);
				showViewById(R.id.promo_app_task_manager, true);
			}
		}
		else {
			hideViewById(R.id.scrollview, true);
			showViewById(R.id.promo_app_task_manager, true);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "appToola", 0);
		}

	}

	private void refreshMobileData() {

		// A null result is shown as OFF in red, the same as an explicit false.
		Boolean isNetworkEnabled = NetworkBoosterController.isMobileDataEnabled(this);

		if ((isNetworkEnabled != null) && isNetworkEnabled.booleanValue()) {
			mTextNetwork.setText(getString(R.string.on_uc));
			mTextNetwork.setTextColor(getResources().getColor(R.color.green_selection));
		}
		else {
			mTextNetwork.setText(getString(R.string.off_uc));
			mTextNetwork.setTextColor(getResources().getColor(R.color.red_selection));
		}

	}

	private void refreshAirplaneMode() {

		boolean isAirplaneMode = NetworkBoosterController.isAirplaneModeOn(NetworkBoosterActivity.this);

		if (isAirplaneMode) {
			mTextAirplaneMode.setText(getString(R.string.on_uc));
			mTextAirplaneMode.setTextColor(getResources().getColor(R.color.green_selection));
		}
		else {
			mTextAirplaneMode.setText(getString(R.string.off_uc));
			mTextAirplaneMode.setTextColor(getResources().getColor(R.color.red_selection));
		}

	}

	private void refreshWifiState() {

		boolean isWifiState = NetworkBoosterController.isWifiOn(NetworkBoosterActivity.this);

		if (isWifiState) {
			mTextWifiState.setText(getString(R.string.on_uc));
			mTextWifiState.setTextColor(getResources().getColor(R.color.green_selection));
		}
		else {
			mTextWifiState.setText(getString(R.string.off_uc));
			mTextWifiState.setTextColor(getResources().getColor(R.color.red_selection));
		}

	}

	private void startRotationAnimation() {

		// Pivots at the centre of the icon (0.5 relative to self on both axes). It runs for 25 s
		// per cycle and repeats indefinitely.
		RotateAnimation r = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		r.setDuration(25 * 1000);
		r.setRepeatCount(Animation.INFINITE);
		mNetBoosterIcon.startAnimation(r);

		// Start Radar Animation
		startRadarThread();

	}

	private void stopRotationAnimation() {

		// Hide Radar Dots
		hideViewById(mRadarDot1, false);
		// Dots are hidden now and again after 1 s. The second pass catches dots that displayDot
		// had already scheduled, with delays of up to 900 ms, before canShowDots turned false.
		hideViewById(mRadarDot2, false);
		hideViewById(mRadarDot3, false);
		hideViewById(mRadarDot4, false);

		// Stops the spin started by startRotationAnimation.
		mNetBoosterIcon.clearAnimation();

		showViewById(mTopSectionLayout, true);

		// Hide Dots after 1s
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Hide Radar Dots
				hideViewById(mRadarDot1, false);
				hideViewById(mRadarDot2, false);
				hideViewById(mRadarDot3, false);
				hideViewById(mRadarDot4, false);
			}
		}, 1 * 1000);

	}

	private void startRadarThread() {

		// Each call creates a new thread and stores it in mRadarThread. That makes any earlier
		// runRadar loop leave at its next check.
		mRadarThread = new Thread(new Runnable() {
			public void run() {
				runRadar();
			}
		});
		mRadarThread.start();

	}

	private void runRadar() {

		Logcat.Log(TAG, "runRadar()");

		// The loop compares by reference against mRadarThread, so it stops once the field is
		// cleared or points to another thread.
		Thread thisThread = Thread.currentThread();

		while (mRadarThread == thisThread) {

			// View changes must happen on the UI thread, so each tick is posted there. updateRadar
			// itself checks canShowDots, so ticks before phase 1 completes change nothing.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateRadar();

				}
			});

			try {
				// Any exception from sleep, including an interrupt, is swallowed, and the loop
				// goes on to check mRadarThread again.
				Thread.sleep(RADAR_REFRESH_TIME);
			}
			catch (Exception e) {
			}

		}

	}

	private void updateRadar() {

		Logcat.Log(TAG, "updateRadar");

		// Dots that are still visible are hidden first, so each tick shows a fresh set.
		if (canShowDots) {

			// Hide all Dots
			if (mRadarDot1.getVisibility() == View.VISIBLE) {
				hideViewById(mRadarDot1, true);
			}
			if (mRadarDot2.getVisibility() == View.VISIBLE) {
				hideViewById(mRadarDot2, true);
			}
			if (mRadarDot3.getVisibility() == View.VISIBLE) {
				hideViewById(mRadarDot3, true);
			}
			if (mRadarDot4.getVisibility() == View.VISIBLE) {
				hideViewById(mRadarDot4, true);
			}

			// Get Random dots
			Random rnd = new Random();

			// nextInt(5) yields 0 to 4. Values 0 to 3 show one dot each, and 4 shows dots 2 and 4
			// together.
			int i = rnd.nextInt(5);

			// Check if it's the same as before
			while (i == mPrevInt) {
				i = rnd.nextInt(5);
			}

			// Save this value
			mPrevInt = i;
			Logcat.Log(TAG, "radar dot " + i);

			switch (i) {
				case 0:
					// Each dot appears after its own delay of 600 to 900 ms within the 2500 ms
					// tick.
					displayDot(mRadarDot1, 600);
					break;
				case 1:
					displayDot(mRadarDot2, 700);
					break;
				case 2:
					displayDot(mRadarDot3, 650);
					break;
				case 3:
					displayDot(mRadarDot4, 700);
					break;
				case 4:
					displayDot(mRadarDot2, 600);
					displayDot(mRadarDot4, 900);
					break;
			}

		}

	}

	private void displayDot(final ImageView dotImage, int delay) {

		// The Handler binds to the UI looper, because updateRadar runs inside runOnUiThread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				showViewById(dotImage, true);
			}
		}, delay);

	}

	// -------------------------------------------------
	// NETWORK BOOSTER INTERFACE METHODS
	// -------------------------------------------------

	@Override
	public void onPhase1Started() {
		Logcat.Log(TAG, "onPhase1Started");
	}

	@Override
	public void onPhase1Completed() {
		Logcat.Log(TAG, "onPhase1Completed");
		// Enables the radar dots, which the already running radar thread starts showing on its
		// next tick.
		canShowDots = true;

		// updateProgress posts the change to the UI thread, so it works from whichever thread the
		// controller calls back on.
		updateProgress(getString(R.string.refreshing_network));

	}

	@Override
	public void onPhase2Started() {
		Logcat.Log(TAG, "onPhase2Started");
		updateProgress(getString(R.string.initialising));
	}

	@Override
	public void onPhase2Completed() {
		Logcat.Log(TAG, "onPhase2Completed");
		updateProgress(getString(R.string.booster_status_finishing));
		// Clearing canShowDots stops new dots, and nulling mRadarThread ends the radar loop after
		// its current sleep.
		canShowDots = false;
		mRadarThread = null;

		Handler handler = new Handler();
		// Final cleanup waits 3 s so the "finishing" message stays visible. It then clears the
		// running flag, restores the START label, dismisses the dialog, stops the spin and shows
		// "done".
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isNetworkBoostRunning = false;
				mNetBoosterStart.setText(getString(R.string.start_uc));
				mProgressDialog.dismiss();
				canShowDots = false;
				stopRotationAnimation();
				showToastMessage(getString(R.string.done), Toast.LENGTH_SHORT);
			}
		}, 3 * 1000);

	}

	private void runAppCounter() {

		// Reads the count before incrementing. A stored value of 5 shows nothing; a value of 6
		// shows the dialog (if the app was not yet rated) and then stores 7.
		int count = PreferencesHelper.getLaunchCounter(this);

		if (count > 5 && !PreferencesHelper.hasRatedAppDialog(this)) {

			// Dialog id 1 is what onDialogYesPressed and onDialogNoPressed check for.
			showYesNoDialog(1, getString(R.string.rate_app_title), getString(R.string.rate_app_body), getString(R.string.rate_app), null);

		}

		count++;
		PreferencesHelper.setLaunchCounter(this, count);

	}

	@Override
	public void onIaAdFailed() {

		Logcat.Log(TAG, "onInneractiveAdFailed");

		// Posted to the UI thread, since the failure callback is not assumed to arrive there. The
		// banner is re-added with the last argument true.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Add Ads banner app
				ApplicationModel appModel = BaseActivity.getSavedApplicationModel(NetworkBoosterActivity.this);
				addAppAdBanner(mAdLayout, appModel.isUserPremium(), true);
			}
		});

	}

	// -------------------------------------------------
	// SOCIALIZE METHODS
	// -------------------------------------------------

	public void showSocializeDialog() {

		final Entity entity = Entity.newInstance("network_booster", "Network Speed Booster");

		ShareUtils.showShareDialog(this, entity, new SocialNetworkDialogListener() {

			@Override
			public void onCancel(Dialog dialog) {
				super.onCancel(dialog);
				Logcat.LogInfo(TAG, "ShareDialog: onCancel");
			}

			@Override
			public boolean onContinue(Dialog dialog, boolean remember, SocialNetwork... networks) {

				boolean continueFlag = true;

				Logcat.LogInfo(TAG, "ShareDialog: onContinue ");

				// Which networks to post to is decided by authentication state, not by the
				// networks argument. A user signed in to both gets both posts.
				boolean facebookSelected = Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK);
				boolean twitterSelected = Socialize.getSocialize().isAuthenticated(AuthProviderType.TWITTER);

				if (twitterSelected) {
					String twitterMessage = getString(R.string.share_twitter_post);
					onPostTwitterShare(twitterMessage, entity);
				}
				if (facebookSelected) {
					String title = getString(R.string.share_facebook_post_title);
					String message = getString(R.string.share_facebook_post_body);
					onPostFacebookShare(title, message, entity);
				}

				// Show the default dialog if user did not select any Network
				if (twitterSelected || facebookSelected) {

					// Show progress
					showProgressDialog(getString(R.string.updating));
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							dismissProgressDialog();
						}
					}, 1200); // Show progress during 1.2s

					// Grant EvsaVio Event, if its the case
					grantEvsaVioEvent("share_network_speed_booster", 1);

					dialog.dismiss();

				}
				else {
					continueFlag = super.onContinue(dialog, remember, networks);
				}

				return continueFlag;
			}

			@Override
			public void onCreate(Share share) {
				super.onCreate(share);
				Logcat.LogInfo(TAG, "ShareDialog: onCreate");
			}

		});

	}

	public void onPostFacebookShare(final String title, final String message, final Entity entity) {
		Logcat.LogInfo(TAG, "onPostFacebookShare " + title);

		// The share is registered first, so its response carries the entity URL used in the post.
		ShareOptions options = ShareUtils.getUserShareOptions(this);

		ShareUtils.registerShare(this, entity, options, new ShareAddListener() {

			@Override
			public void onCreate(Share share) {

				PropagationInfoResponse propagationInfoResponse = share.getPropagationInfoResponse();
				// The Facebook propagation info supplies the link. The map below becomes the
				// parameters of a post to the me/links graph path.
				PropagationInfo info = propagationInfoResponse.getPropagationInfo(SocialNetwork.FACEBOOK);

				// Create structure to store post info
				String graphPath = "me/links";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				map.put("link", info.getEntityUrl());
				map.put("name", getString(R.string.app_name));
				map.put("caption", title);
				map.put("description", message);

				FacebookUtils.post(NetworkBoosterActivity.this, graphPath, map, new SocialNetworkListener() {

					@Override
					public boolean onBeforePost(Activity parent, SocialNetwork socialNetwork, PostData postData) {
						return false;
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onNetworkError(Activity context, SocialNetwork network, Exception error) {
					}

					@Override
					public void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseObject) {
					}
				});

			}

			@Override
			public void onError(SocializeException error) {
				// A failed share registration only shows an error toast, and nothing is posted.
				showToastMessage(getString(R.string.error), Toast.LENGTH_SHORT);
			}

		}, SocialNetwork.FACEBOOK);

	}

	public void onPostTwitterShare(final String message, final Entity entity) {

		ShareOptions options = ShareUtils.getUserShareOptions(this);

		ShareUtils.registerShare(this, entity, options, new ShareAddListener() {

			@Override
			public void onCreate(Share share) {

				PropagationInfoResponse propagationInfoResponse = share.getPropagationInfoResponse();
				// The tweet text is the message, a space, then the Twitter entity URL from the
				// registered share.
				PropagationInfo info = propagationInfoResponse.getPropagationInfo(SocialNetwork.TWITTER);

				Tweet tweet = new Tweet();
				tweet.setText(message + " " + info.getEntityUrl());

				TwitterUtils.tweet(NetworkBoosterActivity.this, tweet, new SocialNetworkListener() {

					@Override
					public boolean onBeforePost(Activity parent, SocialNetwork socialNetwork, PostData postData) {
						return false;
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onNetworkError(Activity context, SocialNetwork network, Exception error) {
					}

					@Override
					public void onAfterPost(Activity parent, SocialNetwork socialNetwork, JSONObject responseObject) {
					}

				});

			}

			@Override
			public void onError(SocializeException error) {
				// As with Facebook, a registration error only shows a toast.
				showToastMessage(getString(R.string.error), Toast.LENGTH_SHORT);
			}

		}, SocialNetwork.TWITTER);

	}

	/**
	 * Keeps the created ActionBarView and hooks its events. Only clicks are handled; every other
	 * event callback is empty.
	 */
	public class MyActionBarListener implements ActionBarListener {

		private ActionBarView actionBarView;

		@Override
		public void onCreate(ActionBarView actionBar) {
			this.actionBarView = actionBar;

			actionBar.setOnActionBarEventListener(new OnActionBarEventListener() {

				@Override
				public void onUpdate(ActionBarView actionBar) {
				}

				@Override
				public void onPostUnlike(ActionBarView actionBar) {
				}

				@Override
				public void onPostShare(ActionBarView actionBar, Share share) {
				}

				@Override
				public void onPostLike(ActionBarView actionBar, Like like) {
				}

				@Override
				public void onLoad(ActionBarView actionBar) {
				}

				@Override
				public void onGetLike(ActionBarView actionBar, Like like) {
				}

				@Override
				public void onGetEntity(ActionBarView actionBar, Entity entity) {
				}

				@Override
				public boolean onClick(ActionBarView actionBar, ActionBarEvent evt) {

					boolean consumed = false;

					String action = evt.name();
					Logcat.LogInfo(TAG, "Action Bar clicked: " + action);

					// Any event whose name contains "SHARE" opens the custom share dialog and is
					// consumed. Other events return false and keep the default handling.
					if (action != null && action.contains("SHARE")) {
						showSocializeDialog();
						consumed = true;
					}

					return consumed;
				}

			});

		}

		/**
		 * Returns null until the action bar has called onCreate.
		 */
		public ActionBarView getActionBarView() {
			return actionBarView;
		}

	}

	@Override
	public void onPremiumStatusChanged() {

		// Load again Saved data
		ApplicationModel appModel = BaseActivity.getSavedApplicationModel(NetworkBoosterActivity.this);
		addAppAdBanner(mAdLayout, appModel.isUserPremium(), false);

		// Set Menu Items according to selected option
		setMenuItems(appModel);

		// Premium Upgraded
		grantEvsaVioEvent("remove_ads", 1);

	}

	private void updateProgress(final String message) {

		Runnable changeMessage = new Runnable() {
			@Override
			public void run() {
				// Relies on mProgressDialog, which the boost button creates before
				// startSpeedBoosterProcess is called.
				mProgressDialog.setMessage(message);
			}
		};

		runOnUiThread(changeMessage);

	}

}
