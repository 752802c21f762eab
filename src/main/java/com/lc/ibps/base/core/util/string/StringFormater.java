/*
 * Replaces every {key} placeholder in a template with its map value; placeholders without an entry
 * stay as written.
 */
package com.lc.ibps.base.core.util.string;

import java.util.Map;

/**
 * 字符串格式化
 */
public class StringFormater {
	/**
	 * 将模板中的 {key} 替换为map中对应的值
	 */
	public static String replaceByMap(String template, Map<String, String> map) {
		String result = template;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A null map value throws NullPointerException inside replace.
			result = result.replace("{" + entry.getKey() + "}", entry.getValue());
		}
		return result;
	}
}
