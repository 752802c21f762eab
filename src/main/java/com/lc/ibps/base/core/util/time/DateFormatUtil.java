/*
 * Date helpers that create a new SimpleDateFormat for each call, using the default time zone and
 * locale; parse tries a date-time pattern first and falls back to a date-only one.
 */
package com.lc.ibps.base.core.util.time;

import com.lc.ibps.base.core.exception.BaseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateFormatUtil {
	public static String getNowY() {
		return getNowPart("yyyy");
	}

	/**
	 * 按格式取当前时间
	 */
	public static String getNowPart(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
	 */
	public static Date parse(String value) {
		try {
			// SimpleDateFormat.parse ignores trailing text, so a value with hours and minutes but
			// no seconds fails here and is parsed below as midnight of its date.
			return parse(value, "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			try {
				return parse(value, "yyyy-MM-dd");
			} catch (ParseException ex) {
				// Only the date-only failure is reported; the first exception is discarded.
				throw new BaseException(ex);
			}
		}
	}

	public static Date parse(String value, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(value);
	}
}
