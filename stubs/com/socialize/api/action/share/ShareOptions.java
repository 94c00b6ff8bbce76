/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service): share options, none set.
 */
package com.socialize.api.action.share;

public class ShareOptions {
}
