/*
 * Maps a request URI to a JSP view path.
 */
package com.lc.ibps.base.web.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求视图工具类
 */
public class RequestViewUtil {
	/**
	 * 去掉上下文路径，扩展名换成 .jsp，例如 /ctx/demo/list.htm 得到 /demo/list.jsp
	 */
	public static String getViewUrl(HttpServletRequest request) {
		String url = request.getRequestURI().substring(request.getContextPath().length());
		int dot = url.lastIndexOf('.');
		// Only a dot in the last path segment counts, so /a.b/list gives /a.b/list.jsp; with no
		// dot, -1 never passes.
		if (dot > url.lastIndexOf('/')) {
			url = url.substring(0, dot);
		}
		return url + ".jsp";
	}
}
