/*
 * Sends error messages, with an optional throwable, to the Android log under one fixed tag; a null
 * message is logged as the text "null".
 */
package com.android.common.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "aphone";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
