/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.networks.twitter;

public class Tweet {

	String text;

	public void setText(String text) {
		this.text = text;
	}
}
