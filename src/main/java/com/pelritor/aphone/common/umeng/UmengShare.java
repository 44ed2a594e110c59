/*
 * Lazily creates one shared helper that owns a single UMSocialService controller. share posts text
 * and an image URL to one platform through that controller. When the caller passes no listener,
 * share installs one that toasts success for result code 200 and failure for any other code.
 */
package com.pelritor.aphone.common.umeng;

import android.app.Activity;

import com.pelritor.aphone.common.utils.SysToast;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;
import com.umeng.socialize.controller.UMSocialService;

public class UmengShare {
	private static UmengShare instance;

	/**
	 * Exposed through getController, so any configuration applied to it affects every later share.
	 */
	private final UMSocialService controller = new UMSocialService();

	public static UmengShare getInstance() {
		if (instance == null) {
			instance = new UmengShare();
		}
		return instance;
	}

	public UMSocialService getController() {
		return controller;
	}

	/** Posts the text and image to the platform; without a listener the user is told the result. */
	public void share(final Activity activity, SHARE_MEDIA platform, String text, String imageUrl, SnsPostListener listener) {
		if (listener == null) {
			listener = new SnsPostListener() {
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode) {
					SysToast.show(activity, eCode == 200 ? "分享成功" : "分享失败");
				}
			};
		}
		controller.postShare(platform, text, imageUrl, listener);
	}
}
