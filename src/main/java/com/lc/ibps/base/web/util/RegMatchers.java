/*
 * Keeps a list of compiled URL patterns and reports whether a request URI matches any of them.
 */
package com.lc.ibps.base.web.util;

import com.lc.ibps.base.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RegMatchers {
    private List<Pattern> ingoreUrls = new ArrayList<Pattern>(); 

    /**
     * Each call appends to the existing patterns rather than replacing them.
     */
    public void setIngoreUrls(List<String> exclude) {
        if(BeanUtils.isEmpty(exclude)) {
           return;
        }
        // Matching ignores case.
        int flags = Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE;
        for (String regex : exclude) {
            Pattern pattern = Pattern.compile(regex, flags);
            this.ingoreUrls.add(pattern);
        }
    }

    public boolean isContainUrl(String requestURI) {
        for (Pattern pattern : ingoreUrls) {
            // find matches anywhere in the URI, so "/static/" matches "/app/static/a.js"; with no
            // patterns the result is false.
            if (pattern.matcher(requestURI).find()) {
                return true;
            }
        }
        return false;
    }
}
