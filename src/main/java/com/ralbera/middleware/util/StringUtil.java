/*
 * Converts between a list of strings and one comma-joined string. Empty items are dropped both
 * ways, so ["a", "", "b"] becomes "a,b" and comes back as [a, b].
 */
package com.ralbera.middleware.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：StringUtil <br>
 * 类描述：路径列表与字符串互转（存库与上传请求体用）<br>
 */
public class StringUtil {

	/**
	 * Neither '&' nor '=' (the request body is split on them), and not found in paths or urls.
	 */
	private static final String KHH_LIST_SEPARATOR = ",";

	/**
	 * 方法名称：transformListToString<br>
	 * 方法描述：列表连成一个字符串，空项跳过；没有内容时返回null<br>
	 */
	public static String transformListToString(List<String> list) {
		if (null == list || list.size() <= 0) {
			return null;
		}

		StringBuilder strBuilder = new StringBuilder();
		for (String str : list) {
			if (null == str || str.length() <= 0) {
				continue;
			}
			// The separator goes only between written items, so a skipped empty item leaves no
			// double comma.
			if (strBuilder.length() > 0) {
				strBuilder.append(KHH_LIST_SEPARATOR);
			}
			strBuilder.append(str);
		}

		return strBuilder.length() > 0 ? strBuilder.toString() : null;
	}

	/**
	 * 方法名称：transformStringToList<br>
	 * 方法描述：字符串拆成列表；null或空串得到空列表<br>
	 */
	public static List<String> transformStringToList(String str) {
		List<String> list = new ArrayList<String>();
		if (null == str || str.length() <= 0) {
			return list;
		}

		// split cuts at every comma, so an item that itself holds a comma comes back as two items.
		for (String item : str.split(KHH_LIST_SEPARATOR)) {
			if (item.length() > 0) {
				list.add(item);
			}
		}

		return list;
	}
}
