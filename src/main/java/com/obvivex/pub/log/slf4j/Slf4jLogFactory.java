/*
 * Each call wraps the SLF4J Logger for the category name in a new Slf4jLog.
 */
package com.obvivex.pub.log.slf4j;

import com.obvivex.pub.log.ILogFactory;
import com.obvivex.pub.log.Log;

/**
 * Slf4j日志工厂
 *
 */
public class Slf4jLogFactory implements ILogFactory {

	public Log getLog(String category) {
		return new Slf4jLog(org.slf4j.LoggerFactory.getLogger(category));
	}
}
