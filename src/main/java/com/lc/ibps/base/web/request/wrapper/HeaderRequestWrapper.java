/*
 * Wraps a request so that headers can be added or overridden without touching the original.
 * getHeader looks in the added headers first and falls back to the wrapped request, and
 * getHeaderNames returns both sets merged.
 */
package com.lc.ibps.base.web.request.wrapper;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 自定义HttpServletRequest
 * 主要用于添加 header
 */
public class HeaderRequestWrapper extends HttpServletRequestWrapper {

    // 需要添加的header
    private final Map<String, String> customHeaders;

    public HeaderRequestWrapper(HttpServletRequest request) {
        super(request);
        this.customHeaders = new HashMap<>();
    }

    /**
     * A later call with the same name replaces the earlier value; a null value makes getHeader
     * fall back to the wrapped request.
     */
    public void addHeader(String name, String value) {
        // 若是header中存在，需要Override，自己根据情况编码
        this.customHeaders.put(name, value);
    }

    @Override
    public String getHeader(String name) {
        // The HashMap lookup is case-sensitive, so a header added as "x-token" is not found by
        // getHeader("X-Token").
        String headerValue = customHeaders.get(name);
        if (headerValue != null) {
            return headerValue;
        }
        return ((HttpServletRequest) getRequest()).getHeader(name);
    }

    @Override
    public Enumeration<String> getHeaderNames() {
        // The set drops names present in both sources, and the returned order is not defined.
        Set<String> set = new HashSet<>(customHeaders.keySet());
        Enumeration<String> e = ((HttpServletRequest) getRequest()).getHeaderNames();
        while (e.hasMoreElements()) {
            set.add(e.nextElement());
        }
        return Collections.enumeration(set);
    }
}
