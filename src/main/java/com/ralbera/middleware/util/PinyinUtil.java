/*
 * Builds a search key from a name. Each Chinese character becomes its toneless lowercase pinyin,
 * other characters are lowercased and kept, and whitespace is dropped. The full spelling and the
 * string of first letters are joined by one space.
 */
package com.ralbera.middleware.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 类名称：PinyinUtil <br>
 * 类描述：汉字转拼音，供拼音/首字母搜索<br>
 */
public class PinyinUtil {

	/**
	 * 方法名称：autoToPinyinAndAlpha<br>
	 * 方法描述："张三" 得到 "zhangsan zs"（全拼、空格、首字母）；没有汉字时返回null<br>
	 */
	public static String autoToPinyinAndAlpha(String srcStr) {
		if (null == srcStr || srcStr.length() <= 0) {
			return null;
		}

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 吕 gives "lv" and the initial 'l'.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		StringBuilder pinyin = new StringBuilder();
		StringBuilder alpha = new StringBuilder();
		boolean hasChinese = false;
		for (char c : srcStr.toCharArray()) {
			if (Character.isWhitespace(c)) {
				continue;
			}

			String[] pinyins = null;
			try {
				// a character with several readings takes the first one
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}

			if (null != pinyins && pinyins.length > 0) {
				hasChinese = true;
				pinyin.append(pinyins[0]);
				alpha.append(pinyins[0].charAt(0));
			} else {
				// Non-Chinese characters go unchanged into both parts, so "A张" gives "azhang az".
				pinyin.append(Character.toLowerCase(c));
				alpha.append(Character.toLowerCase(c));
			}
		}

		// A string with no Chinese gives null, even though pinyin already holds its lowercase
		// copy.
		if (!hasChinese) {
			return null;
		}

		return pinyin.append(' ').append(alpha).toString();
	}
}
