/*
 * Builds one Spring application context from a classpath XML file on the first bean lookup, then
 * answers every getBean call from that context.
 */
package com.obvivex.pub.framework.internal;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 平台内部使用的Spring容器，从classpath中的pub-applicationContext.xml加载一次
 */
public class SpringUtils {

	private static final String CONFIG_FILE_NAME = "pub-applicationContext.xml";

	private static ApplicationContext context = null;

	private SpringUtils() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one context; if loading the XML
	 * throws, context stays null and the next call tries again.
	 */
	private static synchronized ApplicationContext getContext() throws BeansException {
		if (context == null) {
			context = new ClassPathXmlApplicationContext(CONFIG_FILE_NAME);
		}
		return context;
	}

	public static Object getBean(String beanName) throws BeansException {
		return getContext().getBean(beanName);
	}
}
