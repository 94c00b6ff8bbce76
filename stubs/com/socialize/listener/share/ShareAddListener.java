/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.listener.share;

import com.socialize.entity.Share;
import com.socialize.error.SocializeException;

public interface ShareAddListener {

	void onCreate(Share share);

	void onError(SocializeException error);
}
