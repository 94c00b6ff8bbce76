/*
 * Stand-in for the Android Billing Library's controller (the in-app billing service). It answers
 * unpaid: billing reads as supported, a restore brings back nothing and a purchase request
 * records nothing. Transactions are kept in the app's preferences; only a test's own
 * recordTransaction call adds one.
 */
package net.robotmedia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingController {

	private static final String TAG = "BillingController";
	private static final String PREFS_TRANSACTIONS = "billing_transactions";

	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupported(Context context) {
		Log.d(TAG, "checkBillingSupported");
		for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers)) {
			observer.onBillingChecked(true);
		}
	}

	public static void restoreTransactions(Context context) {
		Log.d(TAG, "restoreTransactions: nothing to restore");
		for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers)) {
			observer.onTransactionsRestored();
		}
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm) {
		Log.d(TAG, "requestPurchase " + itemId + ": no billing service, nothing paid");
		for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers)) {
			observer.onRequestPurchaseResponse(itemId, ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		}
	}

	public static List<Transaction> getTransactions(Context context) {
		List<Transaction> transactions = new ArrayList<Transaction>();
		for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
			transactions.add(new Transaction(entry.getKey(),
					Transaction.PurchaseState.valueOf((String) entry.getValue())));
		}
		return transactions;
	}

	/**
	 * For tests only: records a transaction as the billing service would report it.
	 */
	public static void recordTransaction(Context context, String productId, Transaction.PurchaseState state) {
		prefs(context).edit().putString(productId, state.name()).commit();
		for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers)) {
			observer.onPurchaseStateChanged(productId, state);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_TRANSACTIONS, Context.MODE_PRIVATE);
	}
}
