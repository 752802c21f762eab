/*
 * Drives PinyinServlet directly through service with mock requests and checks the text it writes
 * back for each combination of the type and mode parameters.
 */
package com.lc.ibps.base.web.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class PinyinServletTest {

	/**
	 * The params array is read as name and value pairs. An odd count throws
	 * ArrayIndexOutOfBoundsException at params[i + 1].
	 */
	private static MockHttpServletResponse call(String method, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(method, "/pinyin");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new PinyinServlet().service(request, response);
		return response;
	}

	@Test
	void spellingAndInitialsByMode() throws Exception {
		assertEquals("zhongwen", call("POST", "chinese", "中文").getContentAsString());
		assertEquals("zw", call("POST", "chinese", "中文", "type", "initial").getContentAsString());
		// The trailing punctuation is dropped, and the default mode gives a single reading for a
		// character that has more than one.
		assertEquals("zhongqing", call("POST", "chinese", "重庆！").getContentAsString());
		// The all mode lists every reading, separated by commas, in the order the servlet produces
		// them.
		assertEquals("zhongqing,chongqing", call("POST", "chinese", "重庆", "mode", "all").getContentAsString());
		assertEquals("zq,cq", call("POST", "chinese", "重庆", "type", "initial", "mode", "all").getContentAsString());
	}

	@Test
	void emptyInputAndGet() throws Exception {
		assertEquals("", call("POST", "chinese", "").getContentAsString());
		// The 405 status shows that only POST is served.
		assertEquals(405, call("GET", "chinese", "中文").getStatus());
	}
}
