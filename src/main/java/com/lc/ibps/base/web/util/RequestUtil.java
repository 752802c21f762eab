package com.lc.ibps.base.web.util;

import com.lc.ibps.base.core.util.string.StringUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数工具类
 */
public class RequestUtil {
	/**
	 * 取参数值，为空时返回空字符串
	 */
	public static String getString(HttpServletRequest request, String name) {
		return getString(request, name, "");
	}

	/**
	 * 取参数值，为空时返回缺省值
	 */
	public static String getString(HttpServletRequest request, String name, String defaultValue) {
		String value = request.getParameter(name);
		// A blank value such as "  " yields the default, while a non-blank value is returned
		// untrimmed.
		return StringUtil.isBlank(value) ? defaultValue : value;
	}
}
