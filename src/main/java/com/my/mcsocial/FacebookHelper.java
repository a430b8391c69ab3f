/*
 * Login-guarded wrappers around the MCSFacebook gift and request calls. Each method checks
 * isLoggedIn first, and when the user is logged out it fails at once through the caller's onError
 * with MCSNotLoggedInException. When logged in, it forwards the call to MCSFacebook and relays the
 * outcome to the caller's own callback type.
 */
package com.my.mcsocial;

import java.util.Arrays;

class FacebookHelper {

	static final int TIMEOUT_ERROR_CODE = -1001;
	static final String FB_API_VERSION = "v2.2";

	interface CheckGiftCallback {
		public void onError(MCSocialException e);

		public void onSuccess(String gifts);
	}

	static void checkGifts(final CheckGiftCallback callback) {
		if (MCSFacebook.instance().isLoggedIn()) {
			MCSFacebook.instance().checkGifts(
					new MCSocial.GiftCheckCallback() {

						@Override
						public void onSuccess(String gifts) {
							callback.onSuccess(gifts);
						}

						@Override
						public void onError(MCSocialException error) {
							// The error is wrapped in a new MCSocialException here and in
							// deleteRequest, whereas sendGift passes the original error through
							// unchanged.
							callback.onError(new MCSocialException(error));
						}
					});
		}
		else {
			callback.onError(new MCSNotLoggedInException());
		}
	}
	
	static void sendGift(final MCSOpenGraphRequest request, final MCSocial.GiftCallback callback) {
		if (MCSFacebook.instance().isLoggedIn()) {
			MCSGift gift = new MCSGift();
			gift.setTitle((String) request.getParams().get("title"));
			gift.setMessage((String) request.getParams().get("message"));
			gift.setObjectId((String) request.getParams().get("objectId"));
			// userIds is one comma-separated string, so "11,22,33" becomes a list of three
			// recipients; title, message and objectId come from the same params map.
			gift.toUsers(Arrays.asList(((String) request.getParams().get("userIds")).split(",")));
			MCSFacebook.instance().sendGift(gift, new MCSocial.GiftCallback() {
				
				@Override
				public void onSuccess(MCSGift gift) {
					callback.onSuccess(gift);
				}
				
				@Override
				public void onError(MCSocialException error) {
					callback.onError(error);
				}
			});
		}
		else {
			callback.onError(new MCSNotLoggedInException());
		}
	}
	
	interface DeleteRequestCallback {
		public void onError(MCSocialException e);

		public void onSuccess(String requestId);
	}

	static void deleteRequest(final String requestId, final DeleteRequestCallback callback) {
		if (MCSFacebook.instance().isLoggedIn()) {
			MCSFacebook.instance().deleteRequestByRequestId(requestId, new MCSocial.DeleteRequestCallback() {
				
				@Override
				public void onSuccess(String result) {
					// Reports the requestId the caller passed in, not the result string returned
					// by the deletion.
					callback.onSuccess(requestId);
				}
				
				@Override
				public void onError(MCSocialException error) {
					callback.onError(new MCSocialException(error));
					
				}
			});
		}
		else {
			callback.onError(new MCSNotLoggedInException());
		}
	}
	
}
