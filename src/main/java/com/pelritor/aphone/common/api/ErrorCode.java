/*
 * Toasts a failed request's status: code 0, which the tests see for a port with no server, gets
 * its own string resource, and every other code gets a generic message that includes the number.
 */
package com.pelritor.aphone.common.api;

import android.content.Context;

import com.pelritor.aphone.R;
import com.pelritor.aphone.common.utils.SysToast;

public class ErrorCode {

	public static void ShowErrorMsg(int statusCode, Context context) {
		if (statusCode == 0) {
			SysToast.show(context, context.getString(R.string.http_0_code));
		} else {
			SysToast.show(context, "请求失败，错误码：" + statusCode);
		}
	}
}
