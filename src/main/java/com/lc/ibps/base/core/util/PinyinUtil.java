/*
 * Converts Chinese text to toneless pinyin through pinyin4j, writing ü as v. combine goes through
 * the text one char at a time and builds the cross product of each character's distinct readings,
 * so the number of results multiplies with every polyphonic character. The results are joined with
 * commas. getPinyin keeps whole syllables and getPinYinHeadChar keeps first letters only.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类：多音字的各种组合以逗号分隔，第一个读音在前；非汉字原样保留
 */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 全拼，例如：中文-zhongwen
	 */
	public static String getPinyin(String chinese) {
		return combine(chinese, false);
	}

	/**
	 * 拼音首字母，例如：中文-zw
	 */
	public static String getPinYinHeadChar(String chinese) {
		return combine(chinese, true);
	}

	private static String combine(String chinese, boolean headChar) {
		// Starting from one empty prefix makes empty input return "" and lets the first character
		// seed the list.
		List<String> results = Collections.singletonList("");
		for (char c : chinese.toCharArray()) {
			// The LinkedHashSet keeps the library's reading order and drops repeats, such as two
			// readings that share an initial in head-char mode.
			Set<String> readings = new LinkedHashSet<String>();
			for (String pinyin : readingsOf(c)) {
				readings.add(headChar ? pinyin.substring(0, 1) : pinyin);
			}
			List<String> next = new ArrayList<String>();
			// Example: readings {a, b} followed by {c} give a, b and then ac, bc, which are joined
			// as "ac,bc".
			for (String prefix : results) {
				for (String reading : readings) {
					next.add(prefix + reading);
				}
			}
			results = next;
		}
		return String.join(",", results);
	}

	private static String[] readingsOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A character pinyin4j cannot convert, such as a digit or a Latin letter, stands for
			// itself.
			return readings == null || readings.length == 0 ? new String[]{String.valueOf(c)} : readings;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 去掉特殊字符，保留字母、数字和分隔结果的逗号
	 */
	public static String strFilter(String str) {
		return str.replaceAll("[^\\p{L}\\p{N},]", "");
	}
}
