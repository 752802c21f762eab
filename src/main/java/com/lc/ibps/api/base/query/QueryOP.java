/*
 * Comparison operators, each carrying its SQL token; getByOP maps a token back to its constant.
 */
package com.lc.ibps.api.base.query;

/**
 * 比较运算符
 */
public enum QueryOP {
	EQUAL("="), LIKE("like"), IN("in"), GREAT_EQUAL(">="), LESS_EQUAL("<=");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}

	public static QueryOP getByOP(String op) {
		for (QueryOP queryOP : values()) {
			// The match is case-sensitive, so "LIKE", an unknown token or null all end in a null
			// result.
			if (queryOP.op.equals(op)) {
				return queryOP;
			}
		}
		return null;
	}
}
