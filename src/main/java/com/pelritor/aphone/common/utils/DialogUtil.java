/*
 * Keeps at most one progress dialog across the app in a static field. Showing a new dialog first
 * dismisses the old one, and nothing is shown for an activity that is already finishing.
 * Dismissing always clears the reference, even when the dialog is no longer showing.
 */
package com.pelritor.aphone.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtil {
	private static ProgressDialog requestDialog;

	public static void showRequestDialog(Activity context, String msg) {
		dismissRequestDialog();
		if (!context.isFinishing()) {
			requestDialog = ProgressDialog.show(context, null, msg);
		}
	}

	public static void dismissRequestDialog() {
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.dismiss();
		}
		requestDialog = null;
	}
}
