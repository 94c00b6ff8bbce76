/*
 * Stand-in for the Android Billing Library's transaction record (the in-app billing service).
 */
package net.robotmedia.billing.model;

public class Transaction {

	public enum PurchaseState {
		PURCHASED, CANCELLED
	}

	public String productId;
	public PurchaseState purchaseState;

	public Transaction(String productId, PurchaseState purchaseState) {
		this.productId = productId;
		this.purchaseState = purchaseState;
	}
}
