/*
 * Copies a string array into a new mutable list, and gives an empty list for null.
 */
package com.android.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tools {

	public static List<String> getList(String[] array) {
		return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
	}
}
