/*
 * Records the web app's real filesystem root when the servlet context starts and serves it
 * statically; only the first initialization sets it, and it is null before that.
 */
package com.obvivex.pub.framework;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Servlet 辅助类
 * -------------------
 * 
 * 
 */
public class ServletHelper  implements ServletContextListener {

	private static String rootPath = null;

	/** Creates a new instance of ServletHelper */
	public ServletHelper() {
	}

	public void contextInitialized(ServletContextEvent event) {
		if(rootPath ==null) {
			rootPath = event.getServletContext().getRealPath("/");
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	   // NOP
	}

	public static String getRootPath() {
		return rootPath;
	}

}
