/*
 * Minimal contract for an organization or position: an id and a display name.
 */
package com.lc.ibps.api.base.model;

/**
 * 参与者实体（组织、岗位）
 */
public interface PartyEntity {
	String getId();

	String getName();
}
