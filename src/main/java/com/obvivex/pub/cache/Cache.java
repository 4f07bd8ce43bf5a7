package com.obvivex.pub.cache;

public abstract interface Cache {
	public abstract Object get(Object objKey) throws CacheException;

	public abstract int size();

	public abstract void clear() throws CacheException;
}
