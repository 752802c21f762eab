/*
 * Reads the database type from property jdbc.dbType, with a system property taking precedence;
 * null when it is unset.
 */
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 数据库工具类
 */
public class DbUtil {
	/**
	 * 当前数据库类型，取自配置 jdbc.dbType
	 */
	public static String getCurDBtype() {
		return AppUtil.getProperty("jdbc.dbType");
	}
}
