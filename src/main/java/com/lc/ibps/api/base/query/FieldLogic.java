/*
 * Contract for a group of where clauses that form one query condition.
 */
package com.lc.ibps.api.base.query;

import java.util.List;

/**
 * 查询条件组合
 */
public interface FieldLogic {
	List<WhereClause> getWhereClauses();
}
