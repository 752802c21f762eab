/*
 * Context implementation that, besides keeping each value in the current context, copies it into
 * the Spring bean "iCache". The cache key is a prefix plus an owner, passed through the
 * ICacheKeyGenerator bean. Org, position, IP and tenant values are owned by getCurrentUserAccount
 * and the user by the access token, so each is cached only while its owner is non-blank.
 * updateCurrentUser looks the user up again by token, and the org and position update hooks return
 * null.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 上下文信息：线程内的值同时缓存到 iCache，按账号（用户按访问令牌）在其它线程中找回
 */
public class DefaultCurrentContext extends AbstractContext {

	/**
	 * 没有账号或令牌时不缓存，以免不同用户共用一个键
	 */
	private void cache(String prefix, String owner, Object value) {
		if (StringUtil.isBlank(owner)) {
			return;
		}
		// Example: prefix current.ip: and account alice give key current.ip:alice, which the
		// default generator leaves unchanged.
		iCache().add(key(prefix + owner), value);
	}

	private static ICache iCache() {
		// The bean is looked up on every call, so "iCache" must exist before any value is cached.
		return (ICache) AppUtil.getBean("iCache");
	}

	private static String key(String key) {
		// Looking up by type returns null when no generator bean exists, and the generate call
		// then throws NullPointerException.
		return AppUtil.getBean(ICacheKeyGenerator.class).generate(key).getDefKey();
	}

	@Override
	protected void cacheCurrentOrg(PartyEntity entity) {
		cache("current.org:", getCurrentUserAccount(), entity);
	}

	@Override
	protected void cacheCurrentPosition(PartyEntity entity) {
		cache("current.position:", getCurrentUserAccount(), entity);
	}

	@Override
	protected void cacheCurrentUserIp(String ip) {
		cache("current.ip:", getCurrentUserAccount(), ip);
	}

	@Override
	protected void cacheCurrentTenantId(String tenantId) {
		cache("current.tenant.id:", getCurrentUserAccount(), tenantId);
	}

	@Override
	protected void cacheCurrentTenantIds(String tenantIds) {
		cache("current.tenant.ids:", getCurrentUserAccount(), tenantIds);
	}

	@Override
	protected void cacheCurrentUser(User user) {
		// The user is keyed by token rather than account, so a new thread that knows only the
		// token can find it again.
		cache("current.user:", getCurrentAccessToken(), user);
	}

	@Override
	protected User updateCurrentUser() {
		String token = getCurrentAccessToken();
		if (StringUtil.isBlank(token)) {
			// Without a token there is no key, so no lookup is made.
			return null;
		}
		// A cache miss yields null.
		return (User) iCache().getByKey(key("current.user:" + token));
	}

	@Override
	protected PartyEntity updateCurrentOrg() {
		return null;
	}

	@Override
	protected PartyEntity updateCurrentPosition() {
		return null;
	}
}
