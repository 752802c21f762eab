/*
 * Query description: paging, combined where clauses, raw request parameters, and a sort list whose
 * element type is chosen by each implementation.
 */
package com.lc.ibps.api.base.query;

import com.lc.ibps.api.base.page.Page;

import java.util.List;
import java.util.Map;

/**
 * 查询过滤器
 */
public interface QueryFilter {
	Page getPage();

	FieldLogic getFieldLogic();

	Map<String, Object> getOriginParams();

	List<?> getFieldSortList();
}
