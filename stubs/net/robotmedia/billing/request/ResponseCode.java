/*
 * Stand-in for the Android Billing Library's response codes (the in-app billing service).
 */
package net.robotmedia.billing.request;

public enum ResponseCode {
	RESULT_SERVICE_UNAVAILABLE
}
