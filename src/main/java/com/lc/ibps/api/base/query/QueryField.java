/*
 * A single where clause made of a field, a parameter name, a comparison operator and a value.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询字段
 */
public interface QueryField extends WhereClause {
	String getField();

	String getParam();

	QueryOP getCompare();

	Object getValue();
}
