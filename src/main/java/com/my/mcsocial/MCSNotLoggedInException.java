/*
 * Social error with a fixed not-logged-in message and error code zero.
 */
package com.my.mcsocial;

public class MCSNotLoggedInException extends MCSocialException {

	public MCSNotLoggedInException() {
		super("User is not logged in", 0);
	}
}
