/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.auth;

public enum AuthProviderType {
	FACEBOOK, TWITTER
}
