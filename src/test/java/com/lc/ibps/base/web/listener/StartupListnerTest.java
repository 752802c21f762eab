/*
 * Integration test for StartupListner. It seeds DATASOURCE_DEF with two H2 definitions in the
 * database named by system property jdbc.url. It then runs the listener's start-up on a mock
 * servlet context rooted at src/main/webapp and checks three things: the bound context bean,
 * real-path mapping, and registration of the defined data sources in the dynamic data source.
 */
package com.lc.ibps.base.web.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DynamicDataSource;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.base.web.context.DefaultCurrentContext;
import com.lc.ibps.base.web.util.AppFileUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

class StartupListnerTest {

	@BeforeAll
	static void start() throws Exception {
		try (Connection conn = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "");
				Statement st = conn.createStatement()) {
			// IF NOT EXISTS and MERGE keep the setup repeatable when the table or rows are already
			// there.
			st.execute("CREATE TABLE IF NOT EXISTS DATASOURCE_DEF (ALIAS VARCHAR(64) PRIMARY KEY, DRIVER_CLASS VARCHAR(255),"
					+ " URL VARCHAR(1024), USERNAME VARCHAR(128), PASSWORD VARCHAR(128))");
			st.execute("MERGE INTO DATASOURCE_DEF VALUES ('ds1', 'org.h2.Driver', 'jdbc:h2:mem:ds1', 'sa', ''),"
					+ " ('ds2', 'org.h2.Driver', 'jdbc:h2:mem:ds2', 'sa', '')");
		}
		// FileSystemResourceLoader resolves resources against the working directory, which the
		// real-path assertion relies on.
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter("contextConfigLocation", "classpath:applicationContext.xml");
		// Only contextInitialized is invoked; the listener is never shut down in these tests.
		new StartupListner().contextInitialized(new ServletContextEvent(servletContext));
	}

	@Test
	void bindsContextAndServletPath() {
		assertInstanceOf(DefaultCurrentContext.class, AppUtil.getBean(CurrentContext.class));
		ContextUtil.setId("span-1");
		assertEquals("span-1", ContextUtil.getId());
		// The real path is expected to be the absolute file under the mock context's base
		// directory.
		assertEquals(new File("src/main/webapp/WEB-INF/web.xml").getAbsolutePath(), AppFileUtil.getRealPath("/WEB-INF/web.xml"));
	}

	@Test
	void registersDefinedDataSources() throws Exception {
		Map<Object, DataSource> sources = ((DynamicDataSource) AppUtil.getBean("dataSource")).getResolvedDataSources();
		// containsAll ignores any other keys; dataSourceDefault is expected alongside ds1 and ds2
		// from the table.
		assertTrue(sources.keySet().containsAll(java.util.Arrays.asList("dataSourceDefault", "ds1", "ds2")));
		try (Connection conn = sources.get("ds2").getConnection()) {
			// The connection must come from the in-memory H2 URL stored for ds2.
			assertTrue(conn.getMetaData().getURL().startsWith("jdbc:h2:mem:ds2"));
		}
	}
}
