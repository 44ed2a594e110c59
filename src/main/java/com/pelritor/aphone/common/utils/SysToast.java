/*
 * Shows short toast messages and two confirmation dialogs that send the user from the current
 * Activity either to the login screen or to the membership purchase screen. The dialog helpers
 * need a live Activity, because its context owns the dialog window and starts the next screen.
 */
package com.pelritor.aphone.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelritor.aphone.ui.settings.pay.MemberBuyActivity;
import com.pelritor.aphone.ui.settings.user.login.LoginActivity;

public class SysToast {
	
	public static void show(Context context,String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	public static void showPlayLogin(final Activity act) {
		// Skipped when the Activity is finishing, because showing a dialog on a window that is
		// going away can fail with a bad window token; the caller gets neither a dialog nor an
		// error.
		if (!act.isFinishing()) {
			new AlertDialog.Builder(act)
			.setPositiveButton("立即登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							act.startActivity(new Intent(act, LoginActivity.class));
						}
					})
			.setMessage("登陆后可以观看免费动画，测试英文学习水平，还可以进行互动游戏哦")
			.setNegativeButton("以后再说", null).show();
		}
	}
	
	public static void showPlayVip(final Activity act) {
		if (!act.isFinishing()) {
				 new AlertDialog.Builder(act)
						.setPositiveButton("立即购买",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										act.startActivity(new Intent(act, MemberBuyActivity.class));
									}
								})
						.setMessage("赶快加入，成为我们的VIP用户，可以观看全部海量动画内容，享有更多学习服务")
						.setNegativeButton("以后再说", null).show();
		 }
	}
}
