/*
 * Each entry point hands a request to FacebookHelper with a callback. On success or error, that
 * callback calls the matching *Native helper with either the result or the exception, leaving the
 * other null. Those helpers route the native call through threadHelper, so the thread it runs on
 * depends on which helper is installed at that moment.
 */
package com.my.mcsocial;

/**
 * Java side of the native bridge for gifts and requests. Public static methods are entry points,
 * and results go back through the private native methods with the caller's callback id.
 */
public class MCSocialCpp {
	/**
	 * Runs callbacks inline on the calling thread until AppActivity sets the game thread's helper.
	 */
	public static MCSocialThreadHelper threadHelper = new MCSocialThreadHelper() {
		@Override
		public void runOnNecessaryThread(Runnable runnable) {
			// Running inline means the native call happens on whatever thread the FacebookHelper
			// callback used.
			runnable.run();
		}
	};

	public static void checkGifts(final int callbackId) {
		FacebookHelper.checkGifts(new FacebookHelper.CheckGiftCallback() {
			@Override
			public void onSuccess(String gifts) {
				// callbackId is passed back unchanged so the native side can match the answer to
				// its request.
				onGiftsCheckedNative(gifts, null, callbackId);
			}

			@Override
			public void onError(MCSocialException e) {
				onGiftsCheckedNative(null, e, callbackId);
			}
		});
	}

	public static void sendGift(MCSOpenGraphRequest request, final int callbackId) {
		FacebookHelper.sendGift(request, new MCSocial.GiftCallback() {
			@Override
			public void onSuccess(MCSGift gift) {
				onGiftSentNative(gift, null, callbackId);
			}

			@Override
			public void onError(MCSocialException error) {
				onGiftSentNative(null, error, callbackId);
			}
		});
	}

	public static void deleteRequest(String requestId, final int callbackId) {
		FacebookHelper.deleteRequest(requestId, new FacebookHelper.DeleteRequestCallback() {
			@Override
			public void onSuccess(String requestId) {
				// The deleted request's id comes from the FacebookHelper callback, not from the
				// argument passed in.
				onRequestDeletedNative(requestId, null, callbackId);
			}

			@Override
			public void onError(MCSocialException e) {
				onRequestDeletedNative(null, e, callbackId);
			}
		});
	}

	private static void onGiftsCheckedNative(final String gifts, final MCSocialException ex,
			final int callbackId) {
		// threadHelper is read at call time, so replacing the field also affects results still
		// pending.
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onGiftsChecked(gifts, ex, callbackId);
			}
		});
	}

	private static void onGiftSentNative(final MCSGift gift, final MCSocialException ex,
			final int callbackId) {
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onGiftSent(gift, ex, callbackId);
			}
		});
	}

	private static void onRequestDeletedNative(final String requestId, final MCSocialException ex,
			final int callbackId) {
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onRequestDeleted(requestId, ex, callbackId);
			}
		});
	}

	/**
	 * Implemented on the native side; only the *Native helpers in this class call these.
	 */
	private static native void onGiftsChecked(String gifts, MCSocialException exception,
			int callbackId);

	private static native void onGiftSent(MCSGift gift, MCSocialException exception,
			int callbackId);

	private static native void onRequestDeleted(String requestId, MCSocialException exception,
			int callbackId);
}
