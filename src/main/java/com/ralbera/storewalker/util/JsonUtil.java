/*
 * Maps null, empty and "null" in any letter case to null; other strings pass through unchanged.
 */
package com.ralbera.storewalker.util;

public class JsonUtil {
	
	public static String filterNull(String str) {
		if (str == null || str.length() == 0) {
			str = null;
		} else if (str.equalsIgnoreCase("null")) {
			str = null;
		}
		return str;
	}

}
