/*
 * Holds one map built by the subclass's loadAll(); clear() builds a fresh one and must run before
 * get or size, which only read it.
 */
package com.obvivex.pub.cache;

import java.util.HashMap;

public abstract class AbstractCacheAll implements Cache {
	private HashMap mHashMap;

	protected abstract HashMap loadAll() throws CacheException;

	public synchronized Object get(Object objKey) {
		if (objKey == null) {
			return null;
		} else {
			return mHashMap.get(objKey);
		}
	}

	public synchronized int size() {
		return mHashMap.size();
	}

	public synchronized void clear() throws CacheException {
		mHashMap = loadAll();
	}
}
