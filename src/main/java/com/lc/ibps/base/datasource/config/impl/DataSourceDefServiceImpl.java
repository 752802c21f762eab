/*
 * Creates a Spring DriverManagerDataSource from a definition's URL, user name, password and driver
 * class.
 */
package com.lc.ibps.base.datasource.config.impl;

import com.lc.ibps.base.datasource.config.IDataSourceDefService;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 根据定义创建数据源
 */
public class DataSourceDefServiceImpl implements IDataSourceDefService {
	@Override
	public DataSource createDataSource(DataSourceVo dataSourceVo) {
		// DriverManagerDataSource opens a new physical connection on each getConnection call and
		// does not pool.
		DriverManagerDataSource dataSource = new DriverManagerDataSource(dataSourceVo.getUrl(),
				dataSourceVo.getUserName(), dataSourceVo.getPassword());
		// The driver class is loaded here; a class missing from the classpath fails with
		// IllegalStateException.
		dataSource.setDriverClassName(dataSourceVo.getDriverClass());
		return dataSource;
	}
}
