/*
 * Adds a replaceable parameter map on top of the header wrapper. The constructor seeds
 * customParameters with the wrapped request's parameters, and addParameter stores new or
 * replacement values as String arrays. getParameter, getParameterValues and getParameterMap read
 * only that map, so added values hide originals with the same name.
 */
package com.lc.ibps.base.web.request.wrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 自定义HttpServletRequest
 */
public class ParameterRequestWrapper extends HeaderRequestWrapper {

    private Map<String, String[]> customParameters;

    public ParameterRequestWrapper(HttpServletRequest request) {
        super(request);

        customParameters = new HashMap<String, String[]>();
        customParameters.putAll(request.getParameterMap());
    }

    /**
     * Each map entry goes through addParameter, so entries with null values are skipped.
     */
    public ParameterRequestWrapper(HttpServletRequest request, Map<String, Object> map) {
        this(request);
        this.addAllParameters(map);
    }

    @SuppressWarnings("unchecked")
    public void addParameter(String name, Object value) {
        // Null values are ignored, so a parameter cannot be removed this way.
        if (value != null) {

            // A list is stored as one value built from its toString with the first and last
            // characters removed: [a, b] becomes the single value "a, b". Lists that are not
            // ArrayLists fall to the last branch and keep their brackets.
            if (value instanceof ArrayList) {
                String s = String.valueOf(value).substring(1, String.valueOf(value).length());
                s = s.substring(0, s.length() - 1);
                this.customParameters.put(name, new String[]{s});
            } else if (value instanceof String[]) {
                this.customParameters.put(name, (String[]) value);
            } else if (value instanceof String) {
                this.customParameters.put(name, new String[]{(String) value});
            } else {
                this.customParameters.put(name, new String[]{String.valueOf(value)});
            }
        }
    }

    public void addAllParameters(Map<String, Object> otherParams) {
        for (Map.Entry<String, Object> entry : otherParams.entrySet()) {
            this.addParameter(entry.getKey(), entry.getValue());
        }
    }

    public String getParameter(String name) {
        String[] strings = customParameters.get(name);
        // An empty array is treated like a missing name and gives null.
        if (strings != null && strings.length != 0) {
            return strings[0];
        }
        return null;
    }

    public String[] getParameterValues(String name) {
        return customParameters.get(name);
    }

    public Map getParameterMap() {
        // The internal map itself is returned, so changes made by the caller show up in later
        // getParameter calls.
        return this.customParameters;
    }
}
