/*
 * ICache backed by a per-instance ConcurrentHashMap, with no expiry or size limit.
 */
package com.lc.ibps.base.core.cache;

import com.lc.ibps.api.base.cache.ICache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存
 */
public class MemoryCache implements ICache {
	private final Map<String, Object> map = new ConcurrentHashMap<String, Object>();

	@Override
	public boolean containKey(String key) {
		return map.containsKey(key);
	}

	@Override
	public Object getByKey(String key) {
		return map.get(key);
	}

	@Override
	public void add(String key, Object value) {
		// ConcurrentHashMap rejects null keys and values, so adding either throws
		// NullPointerException.
		map.put(key, value);
	}
}
