/*
 * Presents an upgrade screen that starts an in-app purchase, and marks the user premium once any
 * stored transaction is in the PURCHASED state. onCreate wires the two buttons and registers a
 * billing observer that forwards its three callbacks to this activity's public methods. It then
 * asks whether billing is supported and scans the stored transactions once. A supported result
 * restores past transactions, and each purchase state change triggers a rescan. A scan that finds
 * a purchase saves the premium flag into the saved application model, notifies the global
 * listeners, returns RESULT_OK and closes the screen.
 */
package com.telsafen.apptoola.network_booster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsafen.apptoola.network_booster.controller.GlobalListener;
import com.telsafen.apptoola.network_booster.model.ApplicationModel;
import com.telsafen.apptoola.network_booster.utils.Logcat;
import com.telsafen.apptoola.network_booster.utils.UsageTracker;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

public class UpgradePremiumActivity extends BaseActivity {

	private static final String TAG = "UpgradePremiumActivity";

	/*
	 * Product ID to buy
	 */
	private static final String PRODUCT_ID = "android.telsafen.network_booster.premium";

	private RelativeLayout mUpgradeBtn, mCancelBtn;

	private AbstractBillingObserver mBillingObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.upgrade_premium);

		mUpgradeBtn = (RelativeLayout) findViewById(R.id.upgrade_holder);
		mCancelBtn = (RelativeLayout) findViewById(R.id.cancel_holder);

		// The boolean extra "EXTRA_DATA" lets a caller open this screen and start the purchase at
		// once, without a button tap; it is false when absent.
		boolean requestPurchase = getIntent().getBooleanExtra(
				"EXTRA_DATA", false);
		if (requestPurchase) {
			BillingController.requestPurchase(this, PRODUCT_ID, true);
		}

		mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillingController.requestPurchase(UpgradePremiumActivity.this,
						PRODUCT_ID, true);
				UsageTracker usageTracker = UsageTracker
						.getInstance(UpgradePremiumActivity.this);
				usageTracker.trackEvent("Upgrade_Premium",
						"ButtonClick",
						"Upgrade", 0);
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UsageTracker usageTracker = UsageTracker
						.getInstance(UpgradePremiumActivity.this);
				usageTracker.trackEvent("Upgrade_Premium",
						"ButtonClick",
						"Close", 0);
				finish();
			}
		});

		// The anonymous observer only forwards calls, so the purchase logic stays in this
		// activity's methods. It is kept in a field so onDestroy can unregister it and
		// restoreTransactions can ask whether restoring has already run.
		mBillingObserver = new AbstractBillingObserver(this) {
			@Override
			public void onBillingChecked(boolean supported) {
				UpgradePremiumActivity.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				UpgradePremiumActivity.this.onPurchaseStateChanged(itemId,
						state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					ResponseCode response) {
				UpgradePremiumActivity.this.onRequestPurchaseResponse(itemId,
						response);
			}
		};

		BillingController.registerObserver(mBillingObserver);
		// Registration comes before the support check so the observer is in place when
		// onBillingChecked is delivered.
		BillingController.checkBillingSupported(this);

		// Scans transactions already stored locally; if one is purchased the activity finishes
		// here, though the rest of onCreate still runs and the page view is still tracked.
		updateOwnedItems();

		UsageTracker usageTracker = UsageTracker.getInstance(this);
		usageTracker.trackPageView(TAG);

	}

	/**
	 * Reached through the observer: a supported service leads to a restore of past transactions,
	 * otherwise a dialog tells the user billing is not supported.
	 */
	public void onBillingChecked(boolean supported) {
		if (supported) {
			restoreTransactions();
		} else {
			showYesNoDialog(2, getString(R.string.app_name),
					"Billing not supported", "Ok", null);
		}
	}

	@Override
	protected void onDestroy() {
		BillingController.unregisterObserver(mBillingObserver);
		super.onDestroy();
	}

	/**
	 * Any state change for any item triggers a full rescan; the state passed in is only used for
	 * logging of the item ID.
	 */
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		Logcat.LogInfo(TAG, "onPurchaseStateChanged() itemId: " + itemId);
		updateOwnedItems();
	}

	public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
		Logcat.Log(TAG, "onRequestPurchaseResponse " + itemId + "\nresponse "
				+ response);
	}

	/**
	 * The request and its toast are skipped when the observer reports that transactions were
	 * already restored, so repeated support checks do not restore again.
	 */
	private void restoreTransactions() {
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
			Toast.makeText(this, R.string.restoring_transactions,
					Toast.LENGTH_LONG).show();
			Logcat.LogInfo(TAG, "restoring transactions");
		}
	}

	/**
	 * Stops at the first transaction in the PURCHASED state, whatever its product ID. With no
	 * purchased transaction nothing is saved and the screen stays open.
	 */
	private void updateOwnedItems() {
		List<Transaction> transactions = BillingController
				.getTransactions(this);
		ApplicationModel model = getSavedApplicationModel(this);

		final List<String> ownedItems = new ArrayList<String>();
		Logcat.Log(TAG,
				"Amount of transactions: " + transactions.size());
		for (Transaction t : transactions) {
			if (t.purchaseState == Transaction.PurchaseState.PURCHASED) {

				ownedItems.add(t.productId);
				model.setUserPremium(true);
				saveApplicationModel(this, model);
				Logcat.Log(TAG, "found purchased item! " + t.productId);

				showToastMessage(getString(R.string.premium_congrats),
						Toast.LENGTH_LONG);

				/*
				 * Notify to listeners
				 */
				GlobalListener.getInstance().notifyCallbacksPremium();
				setResult(Activity.RESULT_OK);
				finish();
				// The break keeps the save, toast and notification to a single run even when
				// several transactions are purchased.
				break;
			}
		}
	}
}
