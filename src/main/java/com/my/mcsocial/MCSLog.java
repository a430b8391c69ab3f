/*
 * Writes info and error entries with a throwable to the Android log, all under the tag MCSocial.
 */
package com.my.mcsocial;

import android.util.Log;

class MCSLog {
	private static final String LOG_TAG = "MCSocial";

	static void i(String message, Throwable throwable) {
		Log.i(LOG_TAG, message, throwable);
	}

	static void error(String message, Throwable throwable) {
		Log.e(LOG_TAG, message, throwable);
	}
}
