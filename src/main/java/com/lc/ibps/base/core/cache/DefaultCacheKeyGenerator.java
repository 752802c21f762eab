/*
 * Key generator that wraps the given string unchanged, so cache keys are exactly the strings
 * callers build.
 */
package com.lc.ibps.base.core.cache;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;

/**
 * 缓存键生成器：键保持原样
 */
public class DefaultCacheKeyGenerator implements ICacheKeyGenerator {
	@Override
	public CacheKey generate(String key) {
		return new CacheKey(key);
	}
}
