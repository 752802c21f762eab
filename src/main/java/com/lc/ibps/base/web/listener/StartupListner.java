/*
 * Starts the root Spring web context and then hands the ServletContext to AppFileUtil. Spring's
 * contextInitialized calls initWebApplicationContext, which is overridden here to print a banner
 * to standard output before the context is built. The order is therefore banner, context, then
 * AppFileUtil.init.
 */
package com.lc.ibps.base.web.listener;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.web.util.AppFileUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 * 启动监听。
 */
public class StartupListner extends ContextLoaderListener {

    @Override
    public void contextInitialized(ServletContextEvent event) {
        try {
            // Any Throwable, Errors included, is rethrown as a RuntimeException so the container
            // treats startup as failed; AppFileUtil.init is then never reached.
            super.contextInitialized(event);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException("Spring context failed to startup.", e);
        }
        // 初始化应用路径
        AppFileUtil.init(event.getServletContext());
    }

    public WebApplicationContext initWebApplicationContext(ServletContext servletContext) {
        // Banner failures, including decryption errors, are only printed, so context creation
        // below runs regardless.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("\r\n======================================================================\r\n");
            builder.append("\r\n   ");
            // The banner text is decrypted at runtime by EncryptUtil before printing.
            builder.append(EncryptUtil.decrypt("0f58268a78e3c6ee94014177647b63545ceb6d0fb6e9f3c49dcf909b8d59de4fd2f6824aaa892fb853fa57f41419476efb9df6efcc87503493dffc9342381af462846a5b625b8cd1"));
            builder.append("\r\n");
            builder.append("\r\n======================================================================\r\n");
            System.out.println(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.initWebApplicationContext(servletContext);
    }
}
