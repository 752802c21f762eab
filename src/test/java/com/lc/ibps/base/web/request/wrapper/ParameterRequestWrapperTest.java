/*
 * Checks two request wrappers over a Spring mock request. One test adds a header on top of the
 * request's own headers. The other merges a map of extra parameters of several value types into
 * the request's parameters.
 */
package com.lc.ibps.base.web.request.wrapper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class ParameterRequestWrapperTest {

	@Test
	void addedHeaderWinsAndIsListedOnce() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("X-A", "old");
		request.addHeader("X-B", "b");
		// The wrapper's header X-A should replace the request's own value, while X-B, set only on
		// the request, still passes through.
		HeaderRequestWrapper wrapper = new HeaderRequestWrapper(request);
		wrapper.addHeader("X-A", "new");
		assertEquals("new", wrapper.getHeader("X-A"));
		assertEquals("b", wrapper.getHeader("X-B"));
		List<String> names = Collections.list(wrapper.getHeaderNames());
		// Two names, not three: X-A is listed once although both the request and the wrapper hold
		// it.
		assertEquals(2, names.size());
	}

	@Test
	void addedParametersComeBack() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("p", "1");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("s", "x");
		params.put("arr", new String[]{"a", "b"});
		params.put("list", new java.util.ArrayList<String>(Arrays.asList("a", "b")));
		params.put("n", 5);
		params.put("nul", null);
		// The map is merged with the request's parameters, so p still comes from the request
		// itself.
		ParameterRequestWrapper wrapper = new ParameterRequestWrapper(request, params);
		assertEquals("1", wrapper.getParameter("p"));
		assertEquals("x", wrapper.getParameter("s"));
		assertArrayEquals(new String[]{"a", "b"}, wrapper.getParameterValues("arr"));
		// A list is expected back as its elements joined by a comma and a space, a number as its
		// string form, and a null map value as no parameter at all.
		assertEquals("a, b", wrapper.getParameter("list"));
		assertEquals("5", wrapper.getParameter("n"));
		assertNull(wrapper.getParameter("nul"));
	}
}
