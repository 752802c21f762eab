/*
 * Registers extra data sources on the dynamic "dataSource" bean once the root Spring context has
 * refreshed. Every other DataSource bean in the context is added under its bean name. Then, if an
 * IDataSource bean is present, each definition it returns is turned into a DataSource by
 * dataSourceDefService and registered through DataSourceUtil under its alias. A flag and a
 * no-parent check make this run once, and failures in either step are logged rather than rethrown,
 * so startup carries on.
 */
package com.lc.ibps.base.web.listener;

import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.IDataSourceDefService;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;
import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * 初始化数据源
 *
 */
public class DataSourceInitListener implements ApplicationListener<ContextRefreshedEvent> {
    protected final static Logger logger = LoggerFactory.getLogger(DataSourceInitListener.class);
    @Resource
    private IDataSource iDataSource;
    @Resource
    private IDataSourceDefService dataSourceDefService;

    /**
     * Set before any work starts, so a failure part way through is not retried on a later refresh;
     * the field is not synchronized.
     */
    private boolean initialized = false;

    public DataSourceInitListener() {
        logger.debug("DataSourceInitListener create...");
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // A child context's refresh also reaches listeners in its parent, so requiring no parent
        // keeps this to the root context.
        boolean hasParentContext = event.getApplicationContext().getParent() != null;
        if (!initialized && !hasParentContext) {
            initialized = true;
            logger.debug("DataSource initialize...");
            // 1. 读取默认数据源
            ApplicationContext applicationContext = event.getApplicationContext();
            // The bean named "dataSource" must be a DynamicDataSource, otherwise the cast throws
            // and the exception leaves this listener.
            DynamicDataSource dynamicDataSource = ((DynamicDataSource) applicationContext.getBean("dataSource"));
            // 2. 读取容器中注册的所有数据源，包括默认数据源
            try {
                // The result includes the "dataSource" bean itself, which is why that name is
                // skipped below.
                Map<String, DataSource> result = applicationContext.getBeansOfType(DataSource.class);
                for (Iterator<Entry<String, DataSource>> iterator = result.entrySet().iterator(); iterator.hasNext(); ) {
                    Entry<String, DataSource> entry = iterator.next();
                    String beanName = entry.getKey();
                    if (!beanName.equals("dataSource")) {
                        // The catch sits outside the loop, so the first failing add stops the
                        // remaining beans from being added.
                        dynamicDataSource.add(beanName, entry.getValue());// 添加到data source
                        logger.debug("add datasource {}", entry.getKey());
                    }
                }
            } catch (IllegalAccessException | NoSuchFieldException e) {
                logger.error(e.getMessage(), e);
            }
            // 3. 读取数据库注册的数据源
            if (iDataSource != null) {
                Map<String, DataSource> dataSources = new HashMap<>();
                List<DataSourceVo> list = iDataSource.getAllDataSourceVo();
                for (DataSourceVo dataSource : list) {
                    DataSource ds = dataSourceDefService.createDataSource(dataSource);
                    // Keyed by alias, so a later definition with the same alias replaces the
                    // earlier one.
                    dataSources.put(dataSource.getAlias(), ds);

                    // Runs inside the loop, so each pass hands DataSourceUtil every alias gathered
                    // so far, not only the new one.
                    addDataSources(dataSources);
                }
            }
        }
    }

    private static void addDataSources(Map<String, DataSource> dataSources) {
        try {
            for (String name : dataSources.keySet()) {
                DataSourceUtil.addDataSource(name, dataSources.get(name), false);
            }
        } catch (Exception e) {
            // Any exception ends the loop, so names after the failing one are not registered in
            // that call.
            logger.error(e.getMessage(), e);
        }
    }

}
