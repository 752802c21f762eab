/*
 * Reads every row of DATASOURCE_DEF into DataSourceVo objects through a JdbcTemplate built on the
 * given DataSource.
 */
package com.lc.ibps.base.datasource.config.impl;

import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 从表 DATASOURCE_DEF 读取数据源定义
 */
public class DataSourceDefDao implements IDataSource {
	private final JdbcTemplate jdbcTemplate;

	public DataSourceDefDao(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public List<DataSourceVo> getAllDataSourceVo() {
		// BeanPropertyRowMapper maps DRIVER_CLASS to driverClass through underscore conversion and
		// USERNAME to userName by case-insensitive name. There is no ORDER BY, so the database
		// decides row order.
		return jdbcTemplate.query("SELECT ALIAS, DRIVER_CLASS, URL, USERNAME, PASSWORD FROM DATASOURCE_DEF",
				new BeanPropertyRowMapper<DataSourceVo>(DataSourceVo.class));
	}
}
