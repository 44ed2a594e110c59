/*
 * Applies font code 1 by loading the asset typeface on first use and reusing that cached instance
 * afterwards; a null view or any other code changes nothing.
 */
package com.pelritor.aphone.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {
	/** Font 1: the app's own font in assets, read once. */
	private static final String FONT_1 = "DejaVuSans.ttf";
	private static Typeface font1;

	public static void loadFont(TextView textView, int font) {
		if (textView != null && font == 1) {
			if (font1 == null) {
				font1 = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_1);
			}
			textView.setTypeface(font1);
		}
	}
}
