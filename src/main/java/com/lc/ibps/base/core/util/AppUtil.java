/*
 * Gives static code access to Spring beans and to configuration. Spring calls
 * setApplicationContext, which stores the context in a static field; both getBean methods throw
 * NullPointerException until that has happened. Properties are loaded once from app.properties on
 * the classpath when the class initializes. getProperty returns a JVM system property in
 * preference to the file value.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 应用工具类：持有Spring上下文，读取 app.properties 配置（系统属性优先）
 */
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	private static final Properties properties = new Properties();

	static {
		// A missing file leaves the properties empty; an IO failure becomes a BaseException thrown
		// during class initialization.
		try (InputStream in = AppUtil.class.getClassLoader().getResourceAsStream("app.properties")) {
			if (in != null) {
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static Object getBean(String beanId) {
		return context.getBean(beanId);
	}

	/**
	 * 没有该类型的Bean时返回null
	 */
	public static <T> T getBean(Class<T> beanClass) {
		return context.getBeanProvider(beanClass).getIfAvailable();
	}

	public static String getProperty(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}

	public static String getProperty(String key, String defaultValue) {
		// The default is used only when neither the system property nor the file defines the key.
		return System.getProperty(key, properties.getProperty(key, defaultValue));
	}
}
