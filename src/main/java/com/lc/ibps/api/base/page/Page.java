/*
 * Paging contract exposing a page number and a page size, both as boxed Integers.
 */
package com.lc.ibps.api.base.page;

/**
 * 分页
 */
public interface Page {
	Integer getPageNo();

	Integer getPageSize();
}
