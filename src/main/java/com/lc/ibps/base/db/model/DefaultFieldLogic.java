/*
 * Mutable group of where clauses under a fixed relation, AND unless one is given.
 */
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.FieldLogic;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.WhereClause;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件组合，缺省为AND
 */
public class DefaultFieldLogic implements FieldLogic {
	private final FieldRelation fieldRelation;

	/**
	 * Returned directly by getWhereClauses, so callers add clauses through that list.
	 */
	private final List<WhereClause> whereClauses = new ArrayList<WhereClause>();

	public DefaultFieldLogic() {
		this(FieldRelation.AND);
	}

	public DefaultFieldLogic(FieldRelation fieldRelation) {
		this.fieldRelation = fieldRelation;
	}

	public FieldRelation getFieldRelation() {
		return fieldRelation;
	}

	@Override
	public List<WhereClause> getWhereClauses() {
		return whereClauses;
	}
}
