/*
 * Stand-in for the Socialize SDK (a social sign-in and sharing service).
 */
package com.socialize.entity;

public class Like {
}
