package com.lc.ibps.base.core.util.time;

import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {
	/**
	 * 指定日期之后若干天
	 */
	public static Date getNextDaysMillis(Date date, int days) {
		// Each day is a fixed 86,400,000 ms; 24L keeps the product in long, so large day counts do
		// not overflow int.
		return new Date(date.getTime() + days * 24L * 60 * 60 * 1000);
	}
}
