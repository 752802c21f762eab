/*
 * Exposes the CurrentContext bean through static methods, so any code can read or change the
 * calling thread's user, org, position, tenant, IP, token, locale and id without injection. The
 * Spring instance registers itself in a static field during init or setCurrentContext. Every
 * static call goes through that field to the bean, so these methods work only after one of the two
 * has run. getContext gathers the values into a ContextModel.
 */
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.entity.ContextModel;

import java.util.Locale;

import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;

/**
 * 上下文信息工具类
 */
@Service
public class ContextUtil {
	/**
	 * Every static method reaches the bean through this instance. Until init or setCurrentContext
	 * assigns it, the static calls throw NullPointerException.
	 */
	private static ContextUtil contextUtil;

	@Bean(initMethod = "init")
	public ContextUtil init() {
		// A missing CurrentContext bean is only logged as a warning; the instance still registers
		// itself below.
		currentContext = AppUtil.getBean(CurrentContext.class);
		if (BeanUtils.isEmpty(currentContext)) {
			LoggerFactory.getLogger(this.getClass()).warn("CurrentContext is null.");
		}
		contextUtil = this;
		return this;
	}

	private CurrentContext currentContext;

	public ContextUtil() {

	}

	/**
	 * Lets a caller supply the context directly, and also points the static instance at this
	 * object.
	 */
	public void setCurrentContext(CurrentContext currentContext) {
		this.currentContext = currentContext;
		contextUtil = this;
	}

	/**
	 * 获取当前用户IP
	 */
	public static String getCurrentUserIp() {
		return contextUtil.currentContext.getCurrentUserIp();
	}

	/**
	 * 获取当前AccessToken
	 *
	 * @return
	 */
	public static String getCurrentAccessToken() {
		return contextUtil.currentContext.getCurrentAccessToken();
	}

	/**
	 * 得到当前登录人对象
	 */
	public static User getCurrentUser() {
		return contextUtil.currentContext.getCurrentUser();
	}

	/**
	 * 得到当前登录人的用户ID
	 */
	public static String getCurrentUserId() {
		return contextUtil.currentContext.getCurrentUserId();
	}

	/**
	 * 得到当前登录人账号
	 */
	public static String getCurrentUserAccount() {
		return contextUtil.currentContext.getCurrentUserAccount();
	}

	/**
	 * 得到当前登录人姓名
	 */
	public static String getCurrentUserFullName() {
		return contextUtil.currentContext.getCurrentUserFullName();
	}

	/**
	 * 是否为超级用户
	 *
	 * @return
	 */
	public static boolean isSuper() {
		// A null user gives false; the user is fetched twice, once for the check and once for the
		// flag.
		if (null == contextUtil.currentContext.getCurrentUser()) {
			return false;
		}
		return contextUtil.currentContext.getCurrentUser().isSuper();
	}

	/**
	 * 得到当前机构
	 *
	 * @return
	 */
	public static PartyEntity getCurrentOrg() {
		return contextUtil.currentContext.getCurrentOrg();
	}

	/**
	 * 得到当前机构ID
	 *
	 * @return
	 */
	public static String getCurrentOrgId() {
		PartyEntity org = getCurrentOrg();
		// Returns an empty string rather than null when no org is found; the position helpers
		// below do the same.
		if (BeanUtils.isEmpty(org))
			return "";
		return org.getId();
	}

	/**
	 * 得到当前机构名
	 *
	 * @return
	 */
	public static String getCurrentOrgName() {
		PartyEntity org = getCurrentOrg();
		if (BeanUtils.isEmpty(org))
			return "";
		return org.getName();
	}

	/**
	 * 得到当前岗位
	 *
	 * @return
	 */
	public static PartyEntity getCurrentPosition() {
		return contextUtil.currentContext.getCurrentPosition();
	}

	/**
	 * 得到当前岗位ID
	 *
	 * @return
	 */
	public static String getCurrentPositionId() {
		PartyEntity position = getCurrentPosition();
		if (BeanUtils.isEmpty(position))
			return "";
		return position.getId();
	}

	/**
	 * 得到当前岗位名
	 *
	 * @return
	 */
	public static String getCurrentPositionName() {
		PartyEntity position = getCurrentPosition();
		if (BeanUtils.isEmpty(position))
			return "";
		return position.getName();
	}

	/**
	 * 获取缺省国家地区语言
	 *
	 * @return
	 */
	public static Locale getLocale() {
		return contextUtil.currentContext.getLocale();
	}

	/**
	 * 设置User
	 */
	public static void setCurrentUser(User user) {
		contextUtil.currentContext.setCurrentUser(user);
	}

	/**
	 * 设置当前用户IP
	 *
	 * @param ip
	 */
	public static void setCurrentUserIp(String ip) {
		contextUtil.currentContext.setCurrentUserIp(ip);
	}

	/**
	 * 获取当前租户ID
	 *
	 * @return
	 */
	public static String getCurrentTenantId() {
		return contextUtil.currentContext.getCurrentTenantId();
	}

	/**
	 * 设置当前租户ID
	 */
	public static void setCurrentTenantId(String tenantId) {
		contextUtil.currentContext.setCurrentTenantId(tenantId);
	}

	/**
	 * 获取当前用户拥有的租户ID
	 *
	 * @return
	 */
	public static String getCurrentTenantIds() {
		return contextUtil.currentContext.getCurrentTenantIds();
	}

	/**
	 * 设置当前用户拥有的租户ID
	 */
	public static void setCurrentTenantIds(String tenantIds) {
		contextUtil.currentContext.setCurrentTenantIds(tenantIds);
	}

	/**
	 * 设置AccessToken
	 *
	 * @param token
	 */
	public static void setCurrentAccessToken(String token) {
		contextUtil.currentContext.setCurrentAccessToken(token);
	}

	/**
	 * 设置组织对象
	 *
	 * @param entity
	 */
	public static void setCurrentOrg(PartyEntity entity) {
		contextUtil.currentContext.setCurrentOrg(entity);
	}

	/**
	 * 设置岗位对象
	 *
	 * @param entity
	 */
	public static void setCurrentPosition(PartyEntity entity) {
		contextUtil.currentContext.setCurrentPosition(entity);
	}

	/**
	 * 设置缺省国家地区语言
	 */
	public static void setLocale(Locale locale) {
		contextUtil.currentContext.setLocale(locale);
	}

	public static String getCurrentStyle() {
		// Read from application configuration, not from the per-thread context.
		return AppUtil.getProperty("ui.style");
	}

	public static void setId(String id) {
		contextUtil.currentContext.setId(id);
	}

	public static String getId() {
		return contextUtil.currentContext.getId();
	}

	/**
	 * 清除缺省国家地区语言
	 */
	public static void clearLocale() {
		contextUtil.currentContext.clearLocale();
	}

	/**
	 * 清除本地缺省信息
	 */
	public static void cleanLocale() {
		contextUtil.currentContext.cleanLocale();
	}

	/**
	 * 清除当前用户信息
	 */
	public static void clearCurrentUser() {
		contextUtil.currentContext.clearCurrentUser();
	}

	/**
	 * 清除所有信息
	 */
	public static void clearAll() {
		// Identical to cleanAll: both delegate to the context's cleanAll.
		contextUtil.currentContext.cleanAll();
	}

	/**
	 * 清除所有信息
	 */
	public static void cleanAll() {
		contextUtil.currentContext.cleanAll();
	}

	/**
	 * 刷新上下文信息
	 */
	public static void renew() {
		contextUtil.currentContext.renew();
	}

	/**
	 * 将上下文信息转化成模型。
	 * @return
	 */
	public static ContextModel getContext() {
		// Each getter below may consult the shared cache or the context's update hooks. An absent
		// org or position gives an empty id, a missing user gives null ids and false for
		// superUser, and userName receives the account rather than the full name.
		ContextModel model = new ContextModel();
		model.setSpanId(ContextUtil.getId());
		model.setAccessToken(ContextUtil.getCurrentAccessToken());
		model.setIp(ContextUtil.getCurrentUserIp());
		model.setUserId(ContextUtil.getCurrentUserId());
		model.setUserName(ContextUtil.getCurrentUserAccount());
		model.setOrgId(ContextUtil.getCurrentOrgId());
		model.setPositionId(ContextUtil.getCurrentPositionId());
		model.setSuperUser(ContextUtil.isSuper());
		model.setTenantId(ContextUtil.getCurrentTenantId());
		model.setTenantIds(ContextUtil.getCurrentTenantIds());
		return model;
	}

}
