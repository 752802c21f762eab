/*
 * Registers a DataSource under a name in the Spring bean "dataSource", which must be a
 * DynamicDataSource or the cast throws.
 */
package com.lc.ibps.base.datasource.dynamic;

import com.lc.ibps.base.core.util.AppUtil;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据源工具类
 */
public class DataSourceUtil {
	private static final Logger logger = LoggerFactory.getLogger(DataSourceUtil.class);

	/**
	 * 添加数据源到 dataSource；replace 为 false 时已有的别名保持不变
	 */
	public static void addDataSource(String name, DataSource dataSource, boolean replace)
			throws IllegalAccessException, NoSuchFieldException {
		DynamicDataSource dynamicDataSource = (DynamicDataSource) AppUtil.getBean("dataSource");
		// With replace false an existing name wins, so registering the same alias again keeps the
		// first instance.
		if (!replace && dynamicDataSource.getResolvedDataSources().containsKey(name)) {
			return;
		}
		dynamicDataSource.add(name, dataSource);
		logger.debug("add datasource {}", name);
	}
}
