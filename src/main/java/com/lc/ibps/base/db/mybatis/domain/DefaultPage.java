/*
 * Mutable page settings starting at page 1 with 20 rows; the setters accept any int without
 * checks.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.page.Page;

/**
 * 分页，缺省第1页
 */
public class DefaultPage implements Page {
	public static final int DEFAULT_PAGE_SIZE = 20;

	private int page = 1;

	private int limit = DEFAULT_PAGE_SIZE;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public Integer getPageNo() {
		// Autoboxed from an int field, so the result is never null.
		return page;
	}

	@Override
	public Integer getPageSize() {
		return limit;
	}
}
