/*
 * Exposes the web app's real root path as recorded by ServletHelper; it is null until
 * ServletHelper.contextInitialized has run.
 */
package com.obvivex.pub.framework;

/**
 * 工程上下文操作类
 * 
 * 
 */
public class AppContext {

	/**
	 * 构造方法
	 */
	public AppContext() {
	}

	/**
	 * 得到App的路径
	 * 
	 * @return
	 */
	public static String getAppPath() {
		return ServletHelper.getRootPath();
	}

}
