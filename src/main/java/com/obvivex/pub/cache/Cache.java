/*
 * Contract for a keyed lookup with an entry count and a clear operation.
 */
package com.obvivex.pub.cache;

public interface Cache {
	public Object get(Object objKey) throws CacheException;

	public int size();

	public void clear() throws CacheException;
}
