/*
 * Static entry point that forwards every request to one Slf4jLogFactory. The Class overload uses
 * the class's fully qualified name as the category.
 */
package com.obvivex.pub.log;

import com.obvivex.pub.log.slf4j.Slf4jLogFactory;

/**
 * 日志工厂
 *
 */
public final class LogFactory {
	// 缺省使用Slf4j日志框架
	private static ILogFactory factory = new Slf4jLogFactory();

	public static Log getLog(String category) {
		return factory.getLog(category);
	}

	public static Log getLog(Class clazz) {
		return factory.getLog(clazz.getName());
	}
}
