/*
 * Serializable base for persisted objects holding a client IP; the context test expects setting
 * the current IP to fill this on the current user.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.io.Serializable;

/**
 * 持久化对象基类
 */
public abstract class AbstractPo implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
