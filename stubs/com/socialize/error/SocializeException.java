/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.error;

public class SocializeException extends Exception {
}
