/*
 * Runs UpgradePremiumActivity under Robolectric, with the boolean "EXTRA_DATA" extra deciding
 * whether setup requests a purchase. Purchase requests are counted from BillingController's log
 * lines. Transactions are fed in through BillingController.recordTransaction, which stores them
 * and notifies registered billing observers. The checks cover the premium flag in the saved
 * application model, toasts, the result code and whether the activity is finishing.
 */
package com.telsafen.apptoola.network_booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telsafen.apptoola.network_booster.controller.GlobalListener;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradePremiumActivityTest {

	private static final String PRODUCT_ID = "android.telsafen.network_booster.premium";

	private ActivityController<UpgradePremiumActivity> controller;
	private UpgradePremiumActivity activity;

	@Before
	public void setUp() {
		// Drops callbacks registered by activities from earlier tests, so a premium notification
		// in this test reaches only this test's activities.
		GlobalListener.reset();
	}

	@After
	public void tearDown() {
		// Each test must call start first, because controller stays null until then.
		controller.destroy();
	}

	private UpgradePremiumActivity start(boolean requestPurchase) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradePremiumActivity.class);
		intent.putExtra("EXTRA_DATA", requestPurchase);
		// setup() runs the activity through create, start and resume, so clicks and checks act on
		// a shown activity.
		controller = Robolectric.buildActivity(UpgradePremiumActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	private static int purchaseRequests() {
		int requests = 0;
		// BillingController logs every requestPurchase call under this tag with the product id
		// first, so matching lines count the requests.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingController")) {
			if (item.msg.startsWith("requestPurchase " + PRODUCT_ID)) {
				requests++;
			}
		}
		return requests;
	}

	private void record(Transaction.PurchaseState state) {
		// Stores the state under the product id and passes it to every registered observer, as a
		// billing service report would.
		BillingController.recordTransaction(activity, PRODUCT_ID, state);
	}

	@Test
	public void upgradeScreenRestoresRequestsPurchaseAndCancelCloses() {
		start(true);
		assertEquals(1, purchaseRequests());
		assertEquals(activity.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.upgrade_holder).performClick();
		// The count is 2: one request from setup with the extra set to true, and one from this
		// click.
		assertEquals(2, purchaseRequests());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.cancel_holder).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertFalse(BaseActivity.getSavedApplicationModel(activity).isUserPremium());
	}

	@Test
	public void purchaseMakesUserPremiumAndUpdatesMainScreen() {
		// The main screen is built before the purchase so that it is live when the premium change
		// arrives and its ad layout can be checked.
		NetworkBoosterActivity main = Robolectric.buildActivity(NetworkBoosterActivity.class).setup().get();
		start(false);
		assertEquals(0, purchaseRequests());

		record(Transaction.PurchaseState.PURCHASED);
		assertTrue(BaseActivity.getSavedApplicationModel(activity).isUserPremium());
		assertEquals(activity.getString(R.string.premium_congrats), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());
	}

	@Test
	public void transactionNotPurchasedLeavesUserBasic() {
		start(false);
		record(Transaction.PurchaseState.CANCELLED);
		assertFalse(BaseActivity.getSavedApplicationModel(activity).isUserPremium());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void billingCheckRestoresOnceAndReportsNoSupport() {
		start(false);
		activity.onBillingChecked(true);
		// After this direct call exactly one toast has been shown, so starting with false showed
		// none and this call restored once.
		assertEquals(1, ShadowToast.shownToastCount());

		activity.onBillingChecked(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Billing not supported", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the dismissal that the button click posts, so isShowing is checked after the dialog
		// has closed.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
