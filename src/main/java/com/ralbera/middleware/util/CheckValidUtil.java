/*
 * Checks user input with three precompiled regular expressions: one is searched for anywhere in
 * the text to find forbidden symbols, and two must match the whole text as a phone number. Null
 * input always gives false.
 */
package com.ralbera.middleware.util;

import java.util.regex.Pattern;

/**
 * 类名称：CheckValidUtil <br>
 * 类描述：输入校验（账号、密码、姓名、公司、手机号）<br>
 */
public class CheckValidUtil {

	/**
	 * Punctuation and symbols, half and full width; '&' and '=' among them split the request body.
	 */
	private static final Pattern KHH_SPECIAL_CHARACTERS = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\！￥…（）—【】‘’；：”“。，、？《》]");

	/**
	 * 账号：11位手机号
	 */
	private static final Pattern KHH_PHONE_NUM = Pattern.compile("^1\\d{10}$");

	/**
	 * 电话：手机号，或带/不带区号的固定电话
	 */
	private static final Pattern KHH_TELEPHONE_NUM = Pattern
			.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");

	public static boolean isHaveSpecialCharacters(String str) {
		if (null == str) {
			return false;
		}

		// find() reports a hit anywhere, so "ab&c" is true although most of its characters are
		// allowed.
		return KHH_SPECIAL_CHARACTERS.matcher(str).find();
	}

	public static boolean isValidPhoneNum(String str) {
		if (null == str) {
			return false;
		}

		return KHH_PHONE_NUM.matcher(str).matches();
	}

	public static boolean isValidTelePhoneNum(String str) {
		if (null == str) {
			return false;
		}

		// Accepts "13812345678", "010-12345678" and "1234567": an optional area code of 0 plus two
		// or three digits, then an optional dash, then seven or eight digits.
		return KHH_TELEPHONE_NUM.matcher(str).matches();
	}
}
