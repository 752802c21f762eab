/*
 * Converts JSON with one shared ObjectMapper, and rethrows Jackson's IO failures as an unchecked
 * BaseException.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 */
public class JacksonUtil {
	private static final ObjectMapper mapper = new ObjectMapper();

	public static Map<String, Object> toMap(String json) {
		try {
			// The anonymous TypeReference keeps the generic Map type; Jackson turns nested objects
			// into maps and arrays into lists.
			return mapper.readValue(json, new TypeReference<Map<String, Object>>() {});
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	public static String toJsonString(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}
}
