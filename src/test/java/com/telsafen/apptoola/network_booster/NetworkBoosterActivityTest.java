/*
 * Exercises NetworkBoosterActivity under Robolectric. Each test builds an activity through start()
 * and moves simulated time with advance() to reach delayed steps. Results are read from views,
 * toasts, dialogs and the next started intent. Log entries under tags such as AppFlood, AppBrain,
 * EvsaVio, UsageTracker, FacebookUtils and TwitterUtils are also checked, often with logged().
 * Premium state is set by writing the saved model, and install() registers packages so the app
 * sees them as launchable.
 */
package com.telsafen.apptoola.network_booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsafen.apptoola.network_booster.controller.GlobalListener;
import com.telsafen.apptoola.network_booster.controller.PreferencesHelper;
import com.telsafen.apptoola.network_booster.model.ApplicationModel;
import com.socialize.Socialize;
import com.socialize.auth.AuthProviderType;
import com.velbevan.ribbonmenu.RibbonMenuView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkBoosterActivityTest {

	/**
	 * Kept so rewardsAreCheckedOnEveryResume can pause and resume the same activity after start().
	 */
	private ActivityController<NetworkBoosterActivity> controller;
	private NetworkBoosterActivity activity;

	@Before
	public void setUp() {
		// Resets GlobalListener before each test; the premium test later reaches it through
		// getInstance() to notify the running activity.
		GlobalListener.reset();
	}

	@After
	public void tearDown() {
		// The share tests set sign-in flags on the instance from getSocialize(). Clearing both
		// here stops a later test, such as shareWithNobodySignedInLetsTheDialogDecide, from seeing
		// a leftover sign-in.
		Socialize.getSocialize().setAuthenticated(AuthProviderType.FACEBOOK, false);
		Socialize.getSocialize().setAuthenticated(AuthProviderType.TWITTER, false);
	}

	private NetworkBoosterActivity start() {
		// Idling the main looper after setup() runs work the lifecycle callbacks posted, so tests
		// see the settled screen. Calling start() again replaces both fields with a new activity.
		controller = Robolectric.buildActivity(NetworkBoosterActivity.class).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void advance(long seconds) {
		// Runs main-looper tasks due within the given seconds of simulated time. Calls add up:
		// advance(3) followed by advance(1) reaches the 4-second mark.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private String string(int id) {
		return activity.getString(id);
	}

	private RibbonMenuView menu() {
		return (RibbonMenuView) activity.findViewById(R.id.slide_menu);
	}

	private void tapMenuItem(int titleRes) {
		// Assumes the menu's first child is its ListView. Items are matched by toString against
		// the resource text and clicked with a null view; if nothing matches, the test fails and
		// names the missing title.
		ListView list = (ListView) menu().getChildAt(0);
		for (int i = 0; i < list.getCount(); i++) {
			if (string(titleRes).equals(list.getItemAtPosition(i).toString())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + string(titleRes));
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertMarket(String packageName, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + packageName, intent.getDataString());
	}

	private static void install(String packageName) throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The activity class name is invented; only the package and the MAIN/LAUNCHER filter
		// matter. addActivityIfNotPresent lets a package be installed twice without error.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	private static boolean logged(String tag, String part) {
		// Matches a substring over every entry for the tag, so a short part such as "grantEvent"
		// matches any grant.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private void makePremium() {
		ApplicationModel model = new ApplicationModel();
		model.setUserPremium(true);
		// Writes the preference that BaseActivity.getSavedApplicationModel reads. Called before
		// start(), it gives a premium launch; called after start(), the running activity only
		// learns of it through an explicit notify.
		BaseActivity.saveApplicationModel(RuntimeEnvironment.getApplication(), model);
	}

	private void assertLabel(int textId, int stringId, int colorId) {
		assertEquals(string(stringId), text(textId).getText().toString());
		// The colour is compared as a resolved int, so both the text and its colour must fit the
		// state, for example ON in green_selection.
		assertEquals(activity.getResources().getColor(colorId), text(textId).getCurrentTextColor());
	}

	@Test
	public void startShowsSwitchStatesBannerAndHiddenMenu() {
		start();
		// These are the states the test environment starts with: Wi-Fi on, airplane mode off and
		// mobile data off.
		assertLabel(R.id.text_wifi_state, R.string.on_uc, R.color.green_selection);
		assertLabel(R.id.text_airplane_mode, R.string.off_uc, R.color.red_selection);
		assertLabel(R.id.text_mobile_network, R.string.off_uc, R.color.red_selection);
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ad_layout);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// One child means exactly one banner was added for a non-premium user.
		assertEquals(1, ad.getChildCount());
		assertFalse(menu().isMenuVisible());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_games_btn).getVisibility());
	}

	@Test
	public void wifiSwitchFlipsWifiAndRereadsLabelAfterFourSeconds() {
		start();
		activity.findViewById(R.id.btn_wifi_switch).performClick();
		assertEquals(string(R.string.switching_wifi_state), ShadowToast.getTextOfLatestToast());
		// At 3 seconds the label must still show the old state. Only at the 4-second mark after
		// the click is it read again, now showing Wi-Fi off in red.
		advance(3);
		assertEquals(string(R.string.on_uc), text(R.id.text_wifi_state).getText().toString());
		advance(1);
		assertLabel(R.id.text_wifi_state, R.string.off_uc, R.color.red_selection);
	}

	@Test
	public void airplaneSwitchTurnsAirplaneModeOnThenOff() {
		start();
		activity.findViewById(R.id.btn_airpush_switch).performClick();
		assertEquals(string(R.string.switching_airplane_mode), ShadowToast.getTextOfLatestToast());
		// Each press needs four simulated seconds before the label is read again; the second press
		// turns the mode back off.
		advance(4);
		assertLabel(R.id.text_airplane_mode, R.string.on_uc, R.color.green_selection);
		activity.findViewById(R.id.btn_airpush_switch).performClick();
		advance(4);
		assertLabel(R.id.text_airplane_mode, R.string.off_uc, R.color.red_selection);
	}

	@Test
	public void mobileDataSwitchFailureIsSwallowed() {
		start();
		activity.findViewById(R.id.btn_network_switch).performClick();
		assertEquals(string(R.string.switching_mobile_network), ShadowToast.getTextOfLatestToast());
		// After the 4-second re-read, the label must still read OFF and no exception may reach the
		// test.
		advance(4);
		assertLabel(R.id.text_mobile_network, R.string.off_uc, R.color.red_selection);
	}

	@Test
	public void boostRunsItsPhasesAndIgnoresSwitchesWhileRunning() {
		// Robolectric steps the endless icon rotation frame by frame, which runs the clock ahead.
		ShadowChoreographer.setPaused(true);
		start();
		activity.findViewById(R.id.btn_network_booster).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		ShadowProgressDialog progress = shadowOf(dialog);
		assertEquals(string(R.string.please_wait), progress.getMessage().toString());
		assertEquals(string(R.string.running_uc), text(R.id.network_booster_start_stop).getText().toString());
		// A non-null animation on the icon shows that the rotation started with the boost.
		assertNotNull(activity.findViewById(R.id.network_booster_icon).getAnimation());

		// Switches and a second boost are ignored while the boost runs.
		activity.findViewById(R.id.btn_wifi_switch).performClick();
		activity.findViewById(R.id.btn_network_booster).performClick();
		// No toast proves the Wi-Fi press did nothing. The same latest dialog proves the second
		// boost press opened no new progress dialog.
		assertNull(ShadowToast.getLatestToast());
		assertSame(dialog, ShadowDialog.getLatestDialog());

		// Phases are checked at cumulative simulated times: refreshing_network at 6 s,
		// initialising at 12 s, finishing at 17 s with the dialog still up, and the dialog gone at
		// 20 s.
		advance(6);
		assertEquals(string(R.string.refreshing_network), progress.getMessage().toString());
		advance(6);
		assertEquals(string(R.string.initialising), progress.getMessage().toString());
		advance(5);
		assertEquals(string(R.string.booster_status_finishing), progress.getMessage().toString());
		assertTrue(dialog.isShowing());
		advance(3);
		assertFalse(dialog.isShowing());
		// After the boost completes, the label, toast, icon animation and radar dot are all reset.
		// The final Wi-Fi press shows the switches respond again.
		assertEquals(string(R.string.start_uc), text(R.id.network_booster_start_stop).getText().toString());
		assertEquals(string(R.string.done), ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.network_booster_icon).getAnimation());
		assertEquals(View.GONE, activity.findViewById(R.id.radar_dot1).getVisibility());

		activity.findViewById(R.id.btn_wifi_switch).performClick();
		assertEquals(string(R.string.switching_wifi_state), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slideMenuTogglesFromHeaderAndMenuKeyAndBackHidesIt() {
		start();
		ListView list = (ListView) menu().getChildAt(0);
		// A non-premium user gets twelve entries, with the upgrade offer at position 4;
		// premiumUserStartsWithPremiumMenuAndNoBanner expects premium_user in that slot instead.
		assertEquals(12, list.getCount());
		assertEquals(string(R.string.upgrade_to_premium), list.getItemAtPosition(4).toString());

		activity.findViewById(R.id.header_menu_btn).performClick();
		assertTrue(menu().isMenuVisible());
		activity.findViewById(R.id.header_menu_btn).performClick();
		assertFalse(menu().isMenuVisible());

		// Both keys must be consumed. With the menu open, Back only closes it and does not finish
		// the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(menu().isMenuVisible());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu().isMenuVisible());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void menuFeedbackOpensTheFeedbackScreen() {
		start();
		tapMenuItem(R.string.feedback);
		// Tapping an item must also close the menu.
		assertEquals(FeedbackFlowActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(menu().isMenuVisible());
	}

	@Test
	public void menuOtherAppsLaunchInstalledAppElseMarketPage() throws Exception {
		start();
		// Battery saver is not installed, so its market page is expected.
		tapMenuItem(R.string.battery_saver);
		assertMarket(string(R.string.package_battery_saver), nextStarted());

		// Once installed, the launch intent must target that package and carry CATEGORY_LAUNCHER.
		install(string(R.string.package_apptoola));
		tapMenuItem(R.string.menu_app_task_manager);
		Intent launch = nextStarted();
		assertEquals(string(R.string.package_apptoola), launch.getComponent().getPackageName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void menuDietAssistantPrefersProThenPlainThenMarket() throws Exception {
		start();
		// Three taps on the same item. With nothing installed, the market page opens. With only
		// the plain package, that package is launched. Once the pro package is also installed, it
		// is launched instead.
		tapMenuItem(R.string.diet_assistant);
		assertMarket(string(R.string.package_diet_assistant), nextStarted());

		install(string(R.string.package_diet_assistant));
		tapMenuItem(R.string.diet_assistant);
		assertEquals(string(R.string.package_diet_assistant), nextStarted().getComponent().getPackageName());

		install(string(R.string.package_diet_assistant_pro));
		tapMenuItem(R.string.diet_assistant);
		assertEquals(string(R.string.package_diet_assistant_pro), nextStarted().getComponent().getPackageName());
	}

	@Test
	public void menuUpgradeStartsUpgradeScreenRequestingPurchase() {
		start();
		tapMenuItem(R.string.upgrade_to_premium);
		Intent intent = nextStarted();
		assertEquals(UpgradePremiumActivity.class.getName(), intent.getComponent().getClassName());
		// The upgrade screen must receive the boolean extra "EXTRA_DATA" set to true.
		assertTrue(intent.getBooleanExtra("EXTRA_DATA", false));
	}

	@Test
	public void premiumChangeRemovesBannerSwitchesMenuAndGrantsReward() {
		start();
		makePremium();
		// The saved flag alone does not change a running screen. Notifying GlobalListener's
		// callbacks makes the activity drop its banner and log the remove_ads grant.
		GlobalListener.getInstance().notifyCallbacksPremium();

		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ad_layout);
		assertEquals(View.GONE, ad.getVisibility());
		// GONE with no children matches the premium branch of addAppAdBanner.
		assertEquals(0, ad.getChildCount());
		assertTrue(logged("EvsaVio", "grantEvent remove_ads x1"));

		tapMenuItem(R.string.premium_user);
		Intent intent = nextStarted();
		assertEquals(PremiumBenefitsActivity.class.getName(), intent.getComponent().getClassName());
		// Building the benefits screen from the captured intent checks that it opens and shows the
		// feature summary.
		PremiumBenefitsActivity benefits = Robolectric.buildActivity(PremiumBenefitsActivity.class, intent).setup().get();
		assertEquals(string(R.string.premium_version_features),
				((TextView) benefits.findViewById(R.id.paid_feature_summary)).getText().toString());
	}

	@Test
	public void premiumUserStartsWithPremiumMenuAndNoBanner() {
		// The flag is saved before start, so the first launch already reads as premium.
		makePremium();
		start();
		ListView list = (ListView) menu().getChildAt(0);
		assertEquals(string(R.string.premium_user), list.getItemAtPosition(4).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
	}

	@Test
	public void appsOnOfferOpenAppFloodLists() {
		start();
		tapMenuItem(R.string.app_flood_app_offers);
		activity.findViewById(R.id.header_games_btn).performClick();
		activity.findViewById(R.id.header_more_apps_btn).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppFlood");
		// Entries are expected in order: initialize first, then one showList per tap in tap order,
		// that is the menu item, the games button, then the more-apps button.
		assertEquals("initialize", logs.get(0).msg);
		assertTrue(logs.get(1).msg.startsWith("showList 3"));
		assertTrue(logs.get(2).msg.startsWith("showList 2"));
		assertTrue(logs.get(3).msg.startsWith("showList 1"));
	}

	@Test
	public void ratePromptShowsOnceAfterFiveLaunches() {
		// Worked counter example: a stored 5 gives no prompt and becomes 6. The next launch, at 6,
		// shows the prompt and stores 7. A launch at 7 shows no new dialog, which assertSame
		// checks.
		PreferencesHelper.setLaunchCounter(RuntimeEnvironment.getApplication(), 5);
		start();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(6, PreferencesHelper.getLaunchCounter(activity));

		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.rate_app_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's click handling run before the next started intent is read.
		ShadowLooper.idleMainLooper();
		assertMarket(string(R.string.package_name), nextStarted());
		assertEquals(7, PreferencesHelper.getLaunchCounter(activity));

		dialog.dismiss();
		start();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void ratePromptNoIsTracked() {
		PreferencesHelper.setLaunchCounter(RuntimeEnvironment.getApplication(), 6);
		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		// The negative button is expected to read close.
		assertEquals(string(R.string.close), no.getText().toString());
		no.performClick();
		ShadowLooper.idleMainLooper();
		// Declining starts nothing and leaves a UsageTracker event whose category, action and
		// label are Popup, RateApp and No.
		assertNull(nextStarted());
		assertTrue(logged("UsageTracker", "Popup / RateApp / No"));
	}

	@Test
	public void backShowsInterstitialOncePerTwelveHoursThenCloses() {
		start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// On a non-premium launch, the first Back logs one AppBrain entry, stores a positive
		// timestamp and finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
		assertTrue(PreferencesHelper.getAppBrainTimestamp(activity) > 0);

		// A second activity started right after finds the recent timestamp and finishes without
		// another entry, so the count stays at one.
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
	}

	@Test
	public void backSkipsInterstitialForPremiumUser() {
		makePremium();
		start();
		// A premium user leaves with no AppBrain entry, and the stored timestamp stays at zero.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("AppBrain").isEmpty());
		assertEquals(0, PreferencesHelper.getAppBrainTimestamp(activity));
	}

	private Dialog tapShareAndContinue() {
		// The share button is found by position: the content view's first child, then its second
		// child as the action bar, then that bar's first child. Any change to this layout breaks
		// the lookup.
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup actionBar = (ViewGroup) wrapper.getChildAt(1);
		actionBar.getChildAt(0).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Presses the positive button of the dialog that the share tap opened, and returns that
		// dialog so callers can check it closed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	@Test
	public void shareToSignedInNetworksPostsAndGrantsReward() {
		Socialize.getSocialize().setAuthenticated(AuthProviderType.FACEBOOK, true);
		Socialize.getSocialize().setAuthenticated(AuthProviderType.TWITTER, true);
		start();
		Dialog shareDialog = tapShareAndContinue();
		assertFalse(shareDialog.isShowing());

		String url = "http://example.com/entity/network_booster";
		// Only the first entry per tag is checked. It must hold the shared link and the post texts
		// taken from resources.
		String post = ShadowLog.getLogsForTag("FacebookUtils").get(0).msg;
		assertTrue(post.startsWith("post me/links "));
		assertTrue(post.contains("link=" + url));
		assertTrue(post.contains("name=" + string(R.string.app_name)));
		assertTrue(post.contains("caption=" + string(R.string.share_facebook_post_title)));
		assertTrue(post.contains("description=" + string(R.string.share_facebook_post_body)));
		assertEquals("tweet " + string(R.string.share_twitter_post) + " " + url,
				ShadowLog.getLogsForTag("TwitterUtils").get(0).msg);

		// After posting, a progress dialog reading updating shows while the share reward is
		// granted; 1200 ms of simulated time closes it.
		ProgressDialog updating = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.updating), shadowOf(updating).getMessage().toString());
		assertTrue(logged("EvsaVio", "grantEvent share_network_speed_booster x1"));
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		assertFalse(updating.isShowing());
	}

	@Test
	public void shareToOneNetworkPostsOnlyThere() {
		Socialize.getSocialize().setAuthenticated(AuthProviderType.TWITTER, true);
		start();
		tapShareAndContinue();
		// With only Twitter signed in, exactly one tweet is logged and no Facebook entry.
		assertEquals(1, ShadowLog.getLogsForTag("TwitterUtils").size());
		assertTrue(ShadowLog.getLogsForTag("FacebookUtils").isEmpty());
	}

	@Test
	public void shareWithNobodySignedInLetsTheDialogDecide() {
		start();
		Dialog shareDialog = tapShareAndContinue();
		assertFalse(shareDialog.isShowing());
		assertTrue(ShadowLog.getLogsForTag("FacebookUtils").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("TwitterUtils").isEmpty());
		// With nobody signed in, nothing is posted and no reward is granted, yet the dialog still
		// closes.
		assertFalse(logged("EvsaVio", "grantEvent"));
	}

	@Test
	public void rewardsAreCheckedOnEveryResume() {
		start();
		// start() resumes once and pause().resume() resumes again, so two checkRewards entries are
		// expected.
		controller.pause().resume();
		int checks = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EvsaVio")) {
			if (item.msg.startsWith("checkRewards")) {
				checks++;
			}
		}
		assertEquals(2, checks);
	}
}
