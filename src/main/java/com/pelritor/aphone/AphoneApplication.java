/*
 * Process-wide startup: restores the saved user into UserDataConfig before any screen runs, as
 * StartTest checks, then gives the universal image loader its default configuration, which
 * ImageLoaderUtils needs before it can display anything.
 */
package com.pelritor.aphone;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelritor.aphone.common.utils.UserDataConfig;

public class AphoneApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		UserDataConfig.loadUserFromConfig(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
