/*
 * Stand-in for the Inneractive ad SDK's banner listener (an ad service).
 */
package com.inneractive.api.ads;

public interface InneractiveAdListener {

	void onIaAdFailed();
}
