package com.pelritor.aphone.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {
	/** Font 1: the app's own font in assets. */
	private static final String FONT_1 = "DejaVuSans.ttf";

	public static void loadFont(TextView textView, int font) {
		if (textView != null && font == 1) {
			textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_1));
		}
	}
}
