/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.entity;

public class Share {

	private final PropagationInfoResponse propagationInfoResponse;

	public Share(PropagationInfoResponse propagationInfoResponse) {
		this.propagationInfoResponse = propagationInfoResponse;
	}

	public PropagationInfoResponse getPropagationInfoResponse() {
		return propagationInfoResponse;
	}
}
