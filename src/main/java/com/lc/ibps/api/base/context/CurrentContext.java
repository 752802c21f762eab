/*
 * Contract for per-request context values: locale, current user, organization, position, client
 * IP, access token, an id, and current and multiple tenant ids. Each value has a getter and
 * setter, and the user's id, account and full name have their own readers. The clear, clean and
 * renew methods reset or refresh state, with details left to implementations.
 */
package com.lc.ibps.api.base.context;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;

import java.util.Locale;

/**
 * 当前上下文信息
 */
public interface CurrentContext {
	Locale getLocale();

	void setLocale(Locale locale);

	void clearLocale();

	void cleanLocale();

	User getCurrentUser();

	void setCurrentUser(User user);

	String getCurrentUserId();

	String getCurrentUserAccount();

	String getCurrentUserFullName();

	PartyEntity getCurrentOrg();

	void setCurrentOrg(PartyEntity entity);

	PartyEntity getCurrentPosition();

	void setCurrentPosition(PartyEntity entity);

	String getCurrentUserIp();

	void setCurrentUserIp(String ip);

	String getCurrentAccessToken();

	void setCurrentAccessToken(String token);

	String getId();

	void setId(String id);

	String getCurrentTenantId();

	void setCurrentTenantId(String tenantId);

	String getCurrentTenantIds();

	void setCurrentTenantIds(String tenantIds);

	void clearCurrentUser();

	void cleanAll();

	void renew();
}
