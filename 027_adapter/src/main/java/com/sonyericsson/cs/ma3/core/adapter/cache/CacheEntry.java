package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.core.model.Result;

import java.util.Date;

/**
 * Holds a value(result from a request) and information required to decide when
 * the entry should be evicted.
 */
class CacheEntry {
	public Result value;
	public Date lastModified;
	public Date lastAccess;
}
