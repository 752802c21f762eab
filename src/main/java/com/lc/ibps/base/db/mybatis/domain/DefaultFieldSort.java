/*
 * Immutable sort instruction of a field and a direction that Jackson builds through the annotated
 * constructor; fromJsonArray parses arrays like [{"field":"NAME","direction":"DESC"}].
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 排序字段
 */
public class DefaultFieldSort {
	public enum Direction {
		ASC, DESC
	}

	private final String field;

	private final Direction direction;

	@JsonCreator
	public DefaultFieldSort(@JsonProperty("field") String field, @JsonProperty("direction") Direction direction) {
		this.field = field;
		this.direction = direction;
	}

	public String getField() {
		return field;
	}

	public Direction getDirection() {
		return direction;
	}

	/**
	 * 由JSON数组构建排序字段列表
	 */
	public static List<DefaultFieldSort> fromJsonArray(String json) {
		try {
			// A fresh ObjectMapper is made for each call. Enum names match exactly, so "asc" fails
			// and is rethrown as BaseException, while a missing direction becomes null.
			return new ObjectMapper().readValue(json, new TypeReference<List<DefaultFieldSort>>() {});
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}
}
