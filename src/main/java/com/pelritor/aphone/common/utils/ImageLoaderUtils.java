/*
 * Displays a URL in an ImageView through the shared image loader with one fixed set of options. A
 * loading drawable shows while the image is fetched or when the URL is empty, and an error
 * drawable shows on failure. Images are cached in memory and on disk. The loader must already be
 * initialised, which AphoneApplication does.
 */
package com.pelritor.aphone.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelritor.aphone.R;

public class ImageLoaderUtils {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_loading)
			.showImageForEmptyUri(R.drawable.image_loading)
			.showImageOnFail(R.drawable.image_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static void loadImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
	}
}
