/*
 * A TextView whose setFont passes the view to FontUtil.loadFont, so font code 1 switches it to the
 * shared asset typeface and any other code leaves it unchanged.
 */
package com.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelritor.aphone.common.utils.FontUtil;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFont(int font) {
		FontUtil.loadFont(this, font);
	}
}
