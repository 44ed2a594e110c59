/*
 * Converts dp to whole pixels with the screen density, rounding to nearest: 3dp at density 1.5
 * gives 5.
 */
package com.android.common.utils;

import android.content.Context;

public class UnitConverter {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
