/*
 * Plain snapshot of the current context's values, read through ContextUtil.getContext in the
 * tests.
 */
package com.lc.ibps.base.framework.persistence.entity;

/**
 * 上下文信息模型
 */
public class ContextModel {
	/**
	 * Holds the value set through setId, per the context test.
	 */
	private String spanId;
	private String accessToken;
	private String ip;
	private String userId;
	/**
	 * Holds the account, for example "alice", rather than the full name "Alice".
	 */
	private String userName;
	private String orgId;
	private String positionId;
	/**
	 * Mirrors the user's isSuper flag in the context test.
	 */
	private boolean superUser;
	private String tenantId;
	/**
	 * A comma-separated list in the test, such as "t1,t2".
	 */
	private String tenantIds;

	public String getSpanId() {
		return spanId;
	}

	public void setSpanId(String spanId) {
		this.spanId = spanId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public boolean isSuperUser() {
		return superUser;
	}

	public void setSuperUser(boolean superUser) {
		this.superUser = superUser;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantIds() {
		return tenantIds;
	}

	public void setTenantIds(String tenantIds) {
		this.tenantIds = tenantIds;
	}
}
