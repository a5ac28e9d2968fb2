/*
 * Returns one fixed code for every name without reading the argument.
 */
package com.ralbera.middleware.map;

public class CityCodeMap {
	public static String getCityCode(String name) {
		String ret = null;

		ret = "0571";

		return ret;
	}
}
