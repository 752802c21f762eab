/*
 * Source of the data source definitions that are registered in the database.
 */
package com.lc.ibps.base.datasource.config;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.List;

/**
 * 数据库中注册的数据源定义
 */
public interface IDataSource {
	List<DataSourceVo> getAllDataSourceVo();
}
