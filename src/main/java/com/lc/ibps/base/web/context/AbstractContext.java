/*
 * Keeps per-request user state in one map per thread, keyed by "context.*" strings, and serves the
 * CurrentContext contract from it. Getters read the thread's map first. Org, position, IP and
 * tenant values then fall back to a shared ICache entry keyed by the current account. User, org
 * and position finally fall back to abstract update hooks that a subclass supplies. Setters write
 * the map and pass the value to an abstract cache hook, so subclasses decide how values outlive
 * the thread.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  上下文信息 实现类
 */
public abstract class AbstractContext implements CurrentContext {
	/**
	 * One map per thread: values set on one thread are invisible to others, and a pooled thread
	 * keeps its map until cleanAll removes it.
	 */
	private static final ThreadLocal<Map<String, Object>> contextLocal = new ThreadLocal<Map<String,Object>>();
	/**
	 * Creates the map lazily the first time a thread uses it, and again after cleanAll has removed
	 * it. ConcurrentHashMap rejects null values, and each setter screens its argument before
	 * putting it.
	 */
	private static Map<String, Object> getContextMap() {
		if (null == contextLocal.get()) {
			contextLocal.set(new ConcurrentHashMap<String, Object>());
		}
		return contextLocal.get();
	}

	@Override
	public Locale getLocale() {
		if (null != getContextMap().get("context.locale")) {
			return (Locale)getContextMap().get("context.locale");
		}
		// With nothing set, defaults to zh_CN and stores it, so later calls on this thread return
		// the stored Locale until cleanLocale runs.
		Locale locale = new Locale("zh", "CN");
		this.setLocale(locale);
		return locale;
	}

	@Override
	public String getCurrentUserId() {
		User user = getCurrentUser();
		if (user == null) {
			return null;
		}
		return user.getUserId();
	}

	@Override
	public String getCurrentUserAccount() {
		User user = getCurrentUser();
		if (user == null) {
			return null;
		}
		return user.getAccount();
	}

	@Override
	public String getCurrentUserFullName() {
		User user = getCurrentUser();
		if (user == null) {
			return null;
		}
		return user.getFullname();
	}

	public boolean isSuper() {
		User user = getCurrentUser();
		if (user == null) {
			return false;
		}
		return user.isSuper();
	}

	@Override
	public PartyEntity getCurrentOrg() {
		// Lookup order is thread map, then shared cache, then updateCurrentOrg. A cache hit is
		// returned without being copied into the map, so the cache is asked again on each call
		// until setCurrentOrg runs.
		if (null != getContextMap().get("context.org")) {
			return (PartyEntity)getContextMap().get("context.org");
		}
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		// The key embeds the account: for example, "admin" gives "current.org:admin" before the
		// generator's default key is taken. With no user, the concatenation yields
		// "current.org:null".
		String key = keyGenerator.generate("current.org:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (PartyEntity)iCache.getByKey(key);
		}
		return updateCurrentOrg();
	}

	/**
	 * 将组织信息缓存
	 *  
	 * @param entity
	 */
	protected abstract void cacheCurrentOrg(PartyEntity entity);

	@Override
	public void setCurrentOrg(PartyEntity entity) {
		// Empty entities are ignored and leave any earlier org in place; clearCurrentUser is what
		// removes it.
		if (BeanUtils.isEmpty(entity)) {
			return;
		}
		getContextMap().put("context.org", entity);
		cacheCurrentOrg(entity);
	}

	@Override
	public void clearCurrentUser() {
		// Removes only user-bound entries; "context.locale" and "context.id" survive, unlike with
		// cleanAll.
		getContextMap().remove("context.user");
		getContextMap().remove("context.org");
		getContextMap().remove("context.position");
		getContextMap().remove("context.access.token");
		getContextMap().remove("context.ip");
		getContextMap().remove("context.tenant.id");
		getContextMap().remove("context.tenant.ids");
	}

	@Override
	public User getCurrentUser() {
		if (getContextMap().get("context.user") != null) {
			return (User)getContextMap().get("context.user");
		}
		// Whether updateCurrentUser's result is kept in the map is up to the subclass, for example
		// by calling setCurrentUser.
		return updateCurrentUser();
	}

	protected abstract User updateCurrentUser();

	@Override
	public void setCurrentUser(User user) {
		if (BeanUtils.isEmpty(user)) {
			return;
		}
		getContextMap().put("context.user", user);
		cacheCurrentUser(user);
	}
	
	protected abstract void cacheCurrentUser(User user);
	
	@Override
	public void clearLocale() {
		cleanLocale();
	}

	@Override
	public void setLocale(Locale locale) {
		if (BeanUtils.isEmpty(locale)) {
			return;
		}
		getContextMap().put("context.locale", locale);
	}

	@Override
	public PartyEntity getCurrentPosition() {
		if (null != getContextMap().get("context.position")) {
			return (PartyEntity)getContextMap().get("context.position");
		}
		// Uses the same map, cache and update-hook order as getCurrentOrg, with the
		// "current.position:" key prefix.
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		String key = keyGenerator.generate("current.position:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (PartyEntity)iCache.getByKey(key);
		}
		return updateCurrentPosition();
	}
	
	protected abstract PartyEntity updateCurrentPosition();

	@Override
	public void setCurrentPosition(PartyEntity entity) {
		if (BeanUtils.isEmpty(entity)) {
			return;
		}
		getContextMap().put("context.position", entity);
		cacheCurrentPosition(entity);
	}

	protected abstract void cacheCurrentPosition(PartyEntity entity);

	@Override
	public String getCurrentUserIp() {
		if (null != getContextMap().get("context.ip")) {
			return (String)getContextMap().get("context.ip");
		}
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		String key = keyGenerator.generate("current.ip:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (String)iCache.getByKey(key);
		}
		// As a last resort, takes the IP stored on the user object and pushes it through
		// setCurrentUserIp so it is mapped and cached. The cast requires the User implementation
		// to extend AbstractPo.
		if (BeanUtils.isNotEmpty(getCurrentUser())) {
			String ip = ((AbstractPo) getCurrentUser()).getIp();
			setCurrentUserIp(ip);
			return ip;
		}
		return null;
	}

	@Override
	public void setCurrentUserIp(String ip) {
		if (StringUtil.isBlank(ip)) {
			return;
		}
		getContextMap().put("context.ip", ip);
		// Keeps the user object's IP in step with the context value; getCurrentUser here can
		// itself run updateCurrentUser.
		if (BeanUtils.isNotEmpty(getCurrentUser())) {
			((AbstractPo) getCurrentUser()).setIp(ip);
		}
		cacheCurrentUserIp(ip);
	}
	
	/**
	 * 将用户IP进行缓存
	 * @param ip
	 */
	protected abstract void cacheCurrentUserIp(String ip);

	@Override
	public String getCurrentAccessToken() {
		// No cache fallback: a token exists only if it was set on this thread.
		return (String)getContextMap().get("context.access.token");
	}

	@Override
	public void setCurrentAccessToken(String token) {
		if (StringUtil.isBlank(token)) {
			return;
		}
		getContextMap().put("context.access.token", token);
	}

	@Override
	public String getId() {
		return (String)getContextMap().get("context.id");
	}

	@Override
	public void setId(String id) {
		if (StringUtil.isBlank(id)) {
			return;
		}
		getContextMap().put("context.id", id);
	}
	
	@Override
	public String getCurrentTenantId() {
		// Tenant ids come only from the map or the cache; there is no update hook, so null is
		// returned when neither holds one.
		if (getContextMap().get("context.tenant.id") != null) {
			return (String)getContextMap().get("context.tenant.id");
		}
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		String key = keyGenerator.generate("current.tenant.id:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (String)iCache.getByKey(key);
		}
		return null;
	}
	
	@Override
	public void setCurrentTenantId(String tenantId) {
		if (StringUtil.isBlank(tenantId)) {
			return;
		}
		getContextMap().put("context.tenant.id", tenantId);
		cacheCurrentTenantId(tenantId);
	}

	protected abstract void cacheCurrentTenantId(String tenantId);
	
	@Override
	public String getCurrentTenantIds() {
		if (null != getContextMap().get("context.tenant.ids")) {
			return (String)getContextMap().get("context.tenant.ids");
		}
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		String key = keyGenerator.generate("current.tenant.ids:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (String)iCache.getByKey(key);
		}
		return null;
	}
	
	@Override
	public void setCurrentTenantIds(String tenantIds) {
		if (StringUtil.isBlank(tenantIds)) {
			return;
		}
		getContextMap().put("context.tenant.ids", tenantIds);
		cacheCurrentTenantIds(tenantIds);
	}

	protected abstract void cacheCurrentTenantIds(String tenantIds);
	
	@Override
	public void renew() {
		// Reads each value through its getter, which may pull from the cache or an update hook,
		// and writes it back so it lands in the thread map and is cached again. Setters skip empty
		// results, so absent values stay absent. Locale and id are not renewed.
		setCurrentUser(getCurrentUser());
		setCurrentOrg(getCurrentOrg());
		setCurrentPosition(getCurrentPosition());
		setCurrentUserIp(getCurrentUserIp());
		setCurrentTenantId(getCurrentTenantId());
		setCurrentTenantIds(getCurrentTenantIds());
		setCurrentAccessToken(getCurrentAccessToken());
	}
	
	protected abstract PartyEntity updateCurrentOrg();
	@Override
	public void cleanAll() {
		// Drops the thread's whole map, including locale and id.
		contextLocal.remove();
	}

	@Override
	public void cleanLocale() {
		getContextMap().remove("context.locale");
	}
}
