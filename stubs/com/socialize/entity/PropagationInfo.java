/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.entity;

public class PropagationInfo {

	private final String entityUrl;

	public PropagationInfo(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public String getEntityUrl() {
		return entityUrl;
	}
}
