/*
 * Overrides the dispatcher's no-handler case: a request with a valid session id is forwarded to a
 * view under /WEB-INF/view, with the path derived from the request by RequestViewUtil.getViewUrl.
 */
package com.lc.ibps.base.web.servlet;

import com.lc.ibps.base.web.util.RequestViewUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.DispatcherServlet;

public class SpringMvcServlet extends DispatcherServlet {
    private static final long serialVersionUID = -2858195266720449429L;

    @Override
    protected void noHandlerFound(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The parent method is not called, so without a valid session nothing is written and no
        // 404 is sent here.
        if (request.isRequestedSessionIdValid()) {
            this.logger.debug("not foud handle mapping for url: " + request.getRequestURI());
            String viewUrl = RequestViewUtil.getViewUrl(request);
            this.logger.debug("requestURI:" + request.getRequestURI() + " and forward to /WEB-INF/view" + viewUrl);
            request.getRequestDispatcher("/WEB-INF/view" + viewUrl).forward(request, response);
        }
    }

}
