/*
 * Tests ContextUtil against a Spring context loaded once from applicationContext.xml. Values set
 * through it come back in a ContextModel. After cleanAll, setting the same token again restores
 * them from the cache. Clearing the user keeps the locale. cleanAll also runs after each test so
 * values from one test do not leak into the next.
 */
package com.lc.ibps.base.web.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.framework.persistence.entity.ContextModel;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class ContextUtilTest {

	/**
	 * Stub user with fixed values; extending AbstractPo lets the test check that setting the IP
	 * also writes it onto the user.
	 */
	static class TestUser extends AbstractPo implements User {
		public String getUserId() { return "u1"; }
		public String getAccount() { return "alice"; }
		public String getFullname() { return "Alice"; }
		public boolean isSuper() { return true; }
	}

	/**
	 * Party whose name is its id plus "-name", so org1 gives org1-name.
	 */
	static class Party implements PartyEntity {
		private final String id;
		Party(String id) { this.id = id; }
		public String getId() { return id; }
		public String getName() { return id + "-name"; }
	}

	private final TestUser user = new TestUser();

	@BeforeAll
	static void startSpring() {
		// The context is created only for its side effects; the reference is not kept.
		new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	@AfterEach
	void clean() {
		ContextUtil.cleanAll();
	}

	@Test
	void setValuesAreReadBackAndCachedForTheUser() {
		// The token is set first, because the user is cached under the token.
		ContextUtil.setCurrentAccessToken("tok");
		ContextUtil.setCurrentUser(user);
		ContextUtil.setCurrentOrg(new Party("org1"));
		ContextUtil.setCurrentPosition(new Party("pos1"));
		ContextUtil.setCurrentUserIp("10.0.0.1");
		ContextUtil.setCurrentTenantId("t1");
		ContextUtil.setCurrentTenantIds("t1,t2");
		// An empty tenant id is expected not to replace t1, as the assertion below shows.
		ContextUtil.setCurrentTenantId("");
		ContextUtil.setId("span");

		ContextModel model = ContextUtil.getContext();
		assertEquals("span", model.getSpanId());
		assertEquals("tok", model.getAccessToken());
		assertEquals("10.0.0.1", model.getIp());
		assertEquals("10.0.0.1", user.getIp());
		assertEquals("u1", model.getUserId());
		// The model's userName holds the account, not the full name.
		assertEquals("alice", model.getUserName());
		assertEquals("org1", model.getOrgId());
		assertEquals("pos1", model.getPositionId());
		assertTrue(model.isSuperUser());
		assertEquals("t1", model.getTenantId());
		assertEquals("t1,t2", model.getTenantIds());
		assertEquals("Alice", ContextUtil.getCurrentUserFullName());
		assertEquals("org1-name", ContextUtil.getCurrentOrgName());

		// Clearing drops the current values; setting the same token again brings back the cached
		// user and, through the user's account, the org, position, IP and tenant ids.
		ContextUtil.cleanAll();
		assertNull(ContextUtil.getCurrentUser());
		// An absent org id reads as an empty string, not null.
		assertEquals("", ContextUtil.getCurrentOrgId());
		ContextUtil.setCurrentAccessToken("tok");
		// assertSame: the very instance stored in the memory cache comes back.
		assertSame(user, ContextUtil.getCurrentUser());
		assertEquals("org1", ContextUtil.getCurrentOrgId());
		assertEquals("pos1", ContextUtil.getCurrentPositionId());
		assertEquals("10.0.0.1", ContextUtil.getCurrentUserIp());
		assertEquals("t1,t2", ContextUtil.getCurrentTenantIds());
	}

	@Test
	void clearCurrentUserKeepsLocaleWhichDefaultsToZhCn() {
		// zh_CN is expected before any locale is set.
		assertEquals(new Locale("zh", "CN"), ContextUtil.getLocale());
		ContextUtil.setLocale(Locale.US);
		ContextUtil.setCurrentAccessToken("other");
		// Clearing the user also drops the access token but leaves the locale alone.
		ContextUtil.clearCurrentUser();
		assertNull(ContextUtil.getCurrentAccessToken());
		assertEquals(Locale.US, ContextUtil.getLocale());
	}
}
