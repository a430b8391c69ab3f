/*
 * Callback interfaces for social requests; each pairs a success method with an onError that
 * receives an MCSocialException.
 */
package com.my.mcsocial;

public class MCSocial {

	public interface GiftCheckCallback {
		void onSuccess(String gifts);

		void onError(MCSocialException error);
	}

	public interface GiftCallback {
		void onSuccess(MCSGift gift);

		void onError(MCSocialException error);
	}

	public interface DeleteRequestCallback {
		void onSuccess(String result);

		void onError(MCSocialException error);
	}
}
