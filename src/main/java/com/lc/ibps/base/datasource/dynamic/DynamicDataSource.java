/*
 * Routing data source whose resolved map can grow at runtime. determineCurrentLookupKey returns
 * null, so every lookup falls back to the resolved default data source.
 */
package com.lc.ibps.base.datasource.dynamic;

import java.lang.reflect.Field;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源：运行时添加的数据源放入已解析的数据源中；未切换时由默认数据源服务
 */
public class DynamicDataSource extends AbstractRoutingDataSource {

	@SuppressWarnings("unchecked")
	public void add(String name, DataSource dataSource) throws IllegalAccessException, NoSuchFieldException {
		// resolvedDataSources is private in AbstractRoutingDataSource, so reflection is needed to
		// reach the live map; the field name must match Spring's.
		Field field = AbstractRoutingDataSource.class.getDeclaredField("resolvedDataSources");
		field.setAccessible(true);
		((Map<Object, DataSource>) field.get(this)).put(name, dataSource);
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return null;
	}
}
