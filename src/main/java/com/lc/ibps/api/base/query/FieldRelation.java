/*
 * Ways the where clauses in a group combine: AND or OR.
 */
package com.lc.ibps.api.base.query;

/**
 * 条件之间的关系
 */
public enum FieldRelation {
	AND, OR
}
