/*
 * Checked social error carrying a numeric code; the copy constructor copies message and code from
 * another instance.
 */
package com.my.mcsocial;

public class MCSocialException extends Exception {

	private final int mErrorCode;

	public MCSocialException(String message, int errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	public MCSocialException(MCSocialException other) {
		this(other.getMessage(), other.errorCode());
	}

	public int errorCode() {
		return mErrorCode;
	}
}
