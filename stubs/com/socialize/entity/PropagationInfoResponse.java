/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.entity;

import com.socialize.networks.SocialNetwork;

import java.util.Map;

public class PropagationInfoResponse {

	private final Map<SocialNetwork, PropagationInfo> infos;

	public PropagationInfoResponse(Map<SocialNetwork, PropagationInfo> infos) {
		this.infos = infos;
	}

	public PropagationInfo getPropagationInfo(SocialNetwork network) {
		return infos.get(network);
	}
}
