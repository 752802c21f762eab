/*
 * Immutable where clause holding field, parameter, operator and value.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryOP;

/**
 * 查询字段
 */
public class DefaultQueryField implements QueryField {
	private final String field;

	private final String param;

	private final QueryOP compare;

	private final Object value;

	/**
	 * dbType and type are set only by the six-argument constructor and stay null otherwise.
	 */
	private String dbType;

	private String type;

	public DefaultQueryField(String field, String param, QueryOP compare, Object value) {
		this.field = field;
		this.param = param;
		this.compare = compare;
		this.value = value;
	}

	public DefaultQueryField(String field, String param, QueryOP compare, Object value, String dbType, String type) {
		// Delegates so both constructors set the four core fields the same way.
		this(field, param, compare, value);
		this.dbType = dbType;
		this.type = type;
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public String getParam() {
		return param;
	}

	@Override
	public QueryOP getCompare() {
		return compare;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
