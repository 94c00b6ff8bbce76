/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.networks;

public enum SocialNetwork {
	FACEBOOK, TWITTER
}
