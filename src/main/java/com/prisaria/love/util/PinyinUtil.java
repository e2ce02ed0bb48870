package com.prisaria.love.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Matches a row's sort key against a letter of the A–Z index; a Chinese character counts as the
 * first letter of its pinyin.
 */
public class PinyinUtil {

	public static boolean matches(String value, String keyword) {
		if (value == null || keyword == null || value.length() == 0) {
			return false;
		}
		char first = value.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		String letter = pinyin == null || pinyin.length == 0 ? String.valueOf(first) : pinyin[0].substring(0, 1);
		return letter.equalsIgnoreCase(keyword);
	}
}
