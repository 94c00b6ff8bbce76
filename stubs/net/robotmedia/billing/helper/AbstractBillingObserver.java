/*
 * Stand-in for the Android Billing Library's observer base class (the in-app billing service).
 */
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

public abstract class AbstractBillingObserver {

	/**
	 * The flag lives only in this object here; the library keeps it in preferences through the
	 * activity.
	 */
	private boolean transactionsRestored = false;

	public AbstractBillingObserver(Activity activity) {
	}

	public boolean isTransactionsRestored() {
		return transactionsRestored;
	}

	public void onTransactionsRestored() {
		transactionsRestored = true;
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, ResponseCode response);
}
