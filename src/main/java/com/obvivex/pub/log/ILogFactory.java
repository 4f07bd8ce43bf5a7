/*
 * Creates a Log for a category name; LogFactory delegates to one implementation.
 */
package com.obvivex.pub.log;

public interface ILogFactory {
	Log getLog(String category);
}
