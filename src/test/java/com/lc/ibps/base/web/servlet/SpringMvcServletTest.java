/*
 * Starts SpringMvcServlet with a mock config and sends one request to a URL that no controller
 * maps. It checks that the URL is forwarded to a view only while the session id is valid.
 */
package com.lc.ibps.base.web.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

class SpringMvcServletTest {

	@Test
	void forwardsUnmatchedUrlOnlyWithValidSession() throws Exception {
		MockServletConfig config = new MockServletConfig("springMvc");
		// An empty config location names no context file, so init can finish without any bean
		// definitions.
		config.addInitParameter("contextConfigLocation", "");
		SpringMvcServlet servlet = new SpringMvcServlet();
		servlet.init(config);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/demo/list.htm");
		request.setContextPath("/ctx");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The context path and the .htm suffix are removed, and the rest is placed under the view
		// folder. For example, /ctx/demo/list.htm becomes /WEB-INF/view/demo/list.jsp.
		assertEquals("/WEB-INF/view/demo/list.jsp", response.getForwardedUrl());

		// With an invalid session id, the same request gets no forward, status 200 and an empty
		// body.
		request.setRequestedSessionIdValid(false);
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		assertNull(response.getForwardedUrl());
		assertEquals(200, response.getStatus());
		assertEquals("", response.getContentAsString());
	}
}
