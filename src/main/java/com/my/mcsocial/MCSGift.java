/*
 * Mutable gift description read by MCSFacebook.sendGift: title, message and object id become
 * request parameters, and each recipient gets its own request.
 */
package com.my.mcsocial;

import java.util.List;

public class MCSGift {

	private String mTitle;
	private String mMessage;
	private String mObjectId;
	private List<String> mRecipients;
	private String mRequestId;

	public String title() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String message() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String objectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		mObjectId = objectId;
	}

	public List<String> recipients() {
		return mRecipients;
	}

	public void toUsers(List<String> recipients) {
		// Keeps the given list itself, so later changes to it show up in recipients().
		mRecipients = recipients;
	}

	/**
	 * Set once the request has been sent, null before.
	 */
	public String requestId() {
		return mRequestId;
	}

	void setRequestId(String requestId) {
		mRequestId = requestId;
	}
}
