/*
 * Checks that RegMatchers reports a URL as contained when any ignore pattern matches part of it,
 * ignoring case.
 */
package com.lc.ibps.base.web.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class RegMatchersTest {

	@Test
	void matchesAnywhereIgnoringCase() {
		RegMatchers matchers = new RegMatchers();
		matchers.setIngoreUrls(Collections.singletonList("/login\\.htm"));
		// The pattern may match anywhere in the URL, so the context path and the query string do
		// not stop the match, and case is ignored.
		assertTrue(matchers.isContainUrl("/ctx/LOGIN.htm?x=1"));
		assertFalse(matchers.isContainUrl("/ctx/index.htm"));

		RegMatchers none = new RegMatchers();
		none.setIngoreUrls(null);
		// A null pattern list matches no URL.
		assertFalse(none.isContainUrl("/ctx/login.htm"));
	}
}
