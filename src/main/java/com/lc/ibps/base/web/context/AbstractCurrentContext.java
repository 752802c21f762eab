/*
 * Serves the CurrentContext contract from nine separate static ThreadLocals, one per value.
 * Getters return the thread's value when it is non-null. Org, position, IP and tenant values then
 * fall back to a shared ICache entry keyed by the current account, and user, org and position fall
 * back to abstract update hooks. Setters store their argument as given, null included, then call
 * an abstract cache hook. For org, position and user, that hook runs only when the value is
 * non-empty.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Locale;

public abstract class AbstractCurrentContext implements CurrentContext {
	/**
	 * Being protected, each ThreadLocal can be read or set by subclasses directly, which bypasses
	 * the cache hooks.
	 */
	protected static final ThreadLocal<Locale> currentLocale = new ThreadLocal<Locale>();
	
	protected static final ThreadLocal<User> currentUser = new ThreadLocal<User>();
	
	protected static final ThreadLocal<String> currentUserIp = new ThreadLocal<String>();
	
	protected static final ThreadLocal<String> currentTenantId = new ThreadLocal<String>();
	
	protected static final ThreadLocal<String> currentTenantIds = new ThreadLocal<String>();
	
	protected static final ThreadLocal<String> currentAccessToken = new ThreadLocal<String>();
	
	protected static final ThreadLocal<PartyEntity> currentOrg = new ThreadLocal<PartyEntity>();
	
	protected static final ThreadLocal<PartyEntity> currentPosition = new ThreadLocal<PartyEntity>();
	
	protected static final ThreadLocal<String> currentId = new ThreadLocal<String>();

	@Override
	public Locale getLocale() {
		if (currentLocale.get() != null) {
			return currentLocale.get();
		}
		
		// Stores zh_CN as the default on first read. Because setLocale accepts null, setting null
		// brings this default back on the next read.
		setLocale(new Locale("zh", "CN"));
		
		return currentLocale.get();
	}

	@Override
	public String getCurrentUserId() {
		User user = getCurrentUser();
		if (user == null) {
			return null;
		}
		
		return user.getUserId();
	}
	
	public boolean isSuper() {
		User user = getCurrentUser();
		if (user == null) {
			return false;
		}
		
		return user.isSuper();
	}
	
	@Override
	public String getCurrentAccessToken() {
		return currentAccessToken.get();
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

	@Override
	public User getCurrentUser() {
		if (currentUser.get() != null) {
			return currentUser.get();
		}

		// Runs the subclass hook when nothing is set; whether its result is stored is up to the
		// subclass.
		return updateCurrentUser();
	}
	protected abstract User updateCurrentUser();

	@Override
	public PartyEntity getCurrentOrg() {
		if (currentOrg.get() != null) {
			return currentOrg.get();
		}

		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		// The key is built from the account, for example "admin" gives "current.org:admin", then
		// reduced to the generator's default key. A cache hit is not copied into currentOrg, so
		// later calls query the cache again.
		String key = keyGenerator.generate("current.org:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (PartyEntity)iCache.getByKey(key);
		}
		
		return updateCurrentOrg();
	}
	protected abstract PartyEntity updateCurrentOrg();

	@Override
	public void setCurrentOrg(PartyEntity entity) {
		// The value is stored before the emptiness check, so passing null clears the thread's org.
		// Only a non-empty entity reaches cacheCurrentOrg.
		currentOrg.set(entity);
		if (BeanUtils.isEmpty(entity)) {
			return;
		}
		
		cacheCurrentOrg(entity);
	}
	/**
	 * 将组织信息缓存
	 *  
	 * @param entity
	 */
	protected abstract void cacheCurrentOrg(PartyEntity entity);

	@Override
	public void clearCurrentUser() {
		// Clears every user-bound value, including the id; only the locale remains, unlike with
		// cleanAll.
		currentUser.remove();
		currentOrg.remove();
		currentPosition.remove();
		currentUserIp.remove();
		currentTenantId.remove();
		currentTenantIds.remove();
		currentAccessToken.remove();
		currentId.remove();
	}

	@Override
	public void setCurrentUser(User user) {
		// Passing null clears the thread's user; the cache hook runs only for a non-empty user.
		currentUser.set(user);
		if (BeanUtils.isEmpty(user)) {
			return;
		}
		
		cacheCurrentUser(user);
	}
	protected abstract void cacheCurrentUser(User user);
	
	@Override
	public void clearLocale() {
		currentLocale.remove();
	}

	@Override
	public void setLocale(Locale locale) {
		currentLocale.set(locale);
	}

	@Override
	public PartyEntity getCurrentPosition() {
		if (currentPosition.get() != null) {
			return currentPosition.get();
		}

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
		currentPosition.set(entity);
		if (BeanUtils.isEmpty(entity)) {
			return;
		}
		
		cacheCurrentPosition(entity);
	}
	protected abstract void cacheCurrentPosition(PartyEntity entity);

	@Override
	public String getCurrentUserIp() {
		if (currentUserIp.get() != null) {
			return currentUserIp.get();
		}
		// A non-empty user's own IP is returned before the cache is consulted and is not stored in
		// currentUserIp. The cast requires the User implementation to extend AbstractPo.
		if (BeanUtils.isNotEmpty(getCurrentUser())) {
			return ((AbstractPo) getCurrentUser()).getIp();
		}
		
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		String key = keyGenerator.generate("current.ip:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (String)iCache.getByKey(key);
		}
		if (BeanUtils.isNotEmpty(getCurrentUser())) {
			String ip = ((AbstractPo) getCurrentUser()).getIp();
			setCurrentUserIp(ip);
			return ip;
		}
		
		return null;
	}

	@Override
	public void setCurrentUserIp(String ip) {
		// Stores the IP even when it is null or blank and passes it unchanged to the cache hook.
		// The current user object, loaded through getCurrentUser if needed, gets the same IP.
		currentUserIp.set(ip);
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
	public void setCurrentAccessToken(String token) {
		// No cache hook: the token lives only on this thread.
		currentAccessToken.set(token);
	}
	
	@Override
	public String getCurrentTenantId() {
		if (currentTenantId.get() != null) {
			return currentTenantId.get();
		}
		
		ICache iCache = (ICache)AppUtil.getBean("iCache");
		ICacheKeyGenerator keyGenerator = AppUtil.getBean(ICacheKeyGenerator.class);
		// Tenant ids have no update hook; null comes back when neither the thread nor the cache
		// holds one.
		String key = keyGenerator.generate("current.tenant.id:" + getCurrentUserAccount()).getDefKey();
		if (iCache.containKey(key)) {
			return (String)iCache.getByKey(key);
		}
		return null;
	}

	@Override
	public void setCurrentTenantId(String tenantId) {
		currentTenantId.set(tenantId);
		// Unlike org and user, the cache hook is called even for a null tenant id, so
		// implementations receive null too.
		cacheCurrentTenantId(tenantId);
	}
	/**
	 * 缓存租户
	 * 
	 * @param tenantId
	 */
	protected abstract void cacheCurrentTenantId(String tenantId);

	@Override
	public String getCurrentTenantIds() {
		if (currentTenantIds.get() != null) {
			return currentTenantIds.get();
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
		currentTenantIds.set(tenantIds);
		cacheCurrentTenantIds(tenantIds);
	}
	/**
	 * 缓存租户ids
	 * 
	 * @param tenantIds
	 */
	protected abstract void cacheCurrentTenantIds(String tenantIds);
	
	@Override
	public void renew() {
		// Writes back every value read through its getter, so cache hits and update-hook results
		// become thread values and are cached again. Org and position are read before the user is
		// stored. A null result is stored as null, which clears that value. Locale and id are left
		// alone.
		setCurrentOrg(getCurrentOrg());
		setCurrentPosition(getCurrentPosition());
		setCurrentUser(getCurrentUser());
		setCurrentUserIp(getCurrentUserIp());
		setCurrentTenantId(getCurrentTenantId());
		setCurrentTenantIds(getCurrentTenantIds());
		setCurrentAccessToken(getCurrentAccessToken());
	}

	@Override
	public String getId() {
		return currentId.get();
	}

	@Override
	public void setId(String id) {
		currentId.set(id);
	}

	@Override
	public void cleanAll() {
		// Removes all nine values for this thread, the locale included.
		currentLocale.remove();
		currentUser.remove();
		currentOrg.remove();
		currentPosition.remove();
		currentUserIp.remove();
		currentTenantId.remove();
		currentTenantIds.remove();
		currentAccessToken.remove();
		currentId.remove();
	}

	@Override
	public void cleanLocale() {
		currentLocale.remove();
	}
}
