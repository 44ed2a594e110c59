/*
 * Parses trimmed numeric text without throwing: null, blank or malformed input gives the fallback,
 * which is 0 or, for integers, the given default.
 */
package com.android.common.utils;

public class ParseUtil {

	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float parseFloat(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
