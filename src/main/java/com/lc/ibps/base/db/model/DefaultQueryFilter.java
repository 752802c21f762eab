/*
 * Mutable query filter holding a page, a clause group, request parameters and a sort list. The
 * page is null until it is set, the clause group starts as an empty AND group, and parameters from
 * repeated calls merge into one map. Getters return the live objects, so callers change the filter
 * through them.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldLogic;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询过滤器
 */
public class DefaultQueryFilter implements QueryFilter {
	private Page page;

	private FieldLogic fieldLogic = new DefaultFieldLogic();

	private final Map<String, Object> params = new HashMap<String, Object>();

	private List<DefaultFieldSort> fieldSortList = new ArrayList<DefaultFieldSort>();

	@Override
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	@Override
	public FieldLogic getFieldLogic() {
		return fieldLogic;
	}

	public void setFieldLogic(FieldLogic fieldLogic) {
		this.fieldLogic = fieldLogic;
	}

	public void addParamsFilter(Map<String, Object> params) {
		// putAll merges: a repeated key takes the later value, and a null map throws
		// NullPointerException.
		this.params.putAll(params);
	}

	@Override
	public Map<String, Object> getOriginParams() {
		return params;
	}

	@Override
	public List<DefaultFieldSort> getFieldSortList() {
		// The covariant return narrows the interface's List<?> to DefaultFieldSort.
		return fieldSortList;
	}

	public void setFieldSortList(List<DefaultFieldSort> fieldSortList) {
		this.fieldSortList = fieldSortList;
	}
}
