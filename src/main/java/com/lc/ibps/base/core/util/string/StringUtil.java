/*
 * Null-safe emptiness and blankness checks, suffix trimming and an all-digits test.
 */
package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具类
 */
public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	/**
	 * 去掉字符串末尾的后缀
	 */
	public static String trimSuffix(String str, String suffix) {
		if (str != null && str.endsWith(suffix)) {
			// Only one trailing copy is removed: "a.jsp.jsp" with ".jsp" gives "a.jsp".
			return str.substring(0, str.length() - suffix.length());
		}
		return str;
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// Character.isDigit accepts any Unicode digit; null, "" and "-1" or "1.5" are all not
		// numeric.
		return isNotEmpty(str) && str.chars().allMatch(Character::isDigit);
	}
}
