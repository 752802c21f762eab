/*
 * Contract for a string-keyed cache that checks, reads and stores entries.
 */
package com.lc.ibps.api.base.cache;

/**
 * 缓存接口
 */
public interface ICache {
	boolean containKey(String key);

	Object getByKey(String key);

	void add(String key, Object value);
}
