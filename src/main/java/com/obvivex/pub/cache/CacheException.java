/*
 * Reports cache failures as a SystemException with one fixed type id, built from either a message
 * or a cause.
 */
package com.obvivex.pub.cache;

import com.obvivex.pub.framework.exception.SystemException;

public class CacheException extends SystemException {
  private static final String CACHE_EXCEPTION_TYPE_ID = "1000003";

  public CacheException(String sMsg) {
    super(CACHE_EXCEPTION_TYPE_ID, sMsg);
  }

  public CacheException(Exception ex) {
    super(CACHE_EXCEPTION_TYPE_ID, ex);
  }
}
