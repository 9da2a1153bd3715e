/*
 * Caches Results per request, keyed by the id of the request's script domain key and bounded by
 * capacity with least-recently-used eviction. accessOrder lists ids oldest first. get moves a hit
 * to the end, and put appends an id and drops the front one once the list grows past capacity.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.core.model.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LruCache {
	private Map<Long, CacheEntry> entries;
	private List<Long> accessOrder;
	private int capacity;

	LruCache(int capacity) {
		this.entries = new HashMap<Long, CacheEntry>();
		this.capacity = capacity;
		this.accessOrder = new ArrayList<Long>();
	}

	Result get(Request fileRequest) {
		long requestHashCode = fileRequest.getScriptDomainKey().getId();
		CacheEntry cacheEntry = entries.get(requestHashCode);
		if (cacheEntry != null) {
			// A hit needs the stored modified date to equal the request's. A different date means
			// the entry is outdated, so it is dropped and null is returned.
			if (cacheEntry.lastModified.equals(fileRequest.getModifiedDate())) {
				cacheEntry.lastAccess = new Date();
				// The primitive long boxes to Long, which selects remove(Object), so the id is
				// removed by value and not by index.
				accessOrder.remove(requestHashCode);
				accessOrder.add(requestHashCode);
				return cacheEntry.value;
			} else {
				entries.remove(requestHashCode);
			}
		}
		return null;
	}

	void put(Request fileRequest, Result result) {
		CacheEntry cacheEntry = new CacheEntry();
		cacheEntry.value = result;
		cacheEntry.lastModified = fileRequest.getModifiedDate();
		cacheEntry.lastAccess = new Date();
		long requestHashCode = fileRequest.getScriptDomainKey().getId();
		entries.put(requestHashCode, cacheEntry);
		accessOrder.add(requestHashCode);
		if (accessOrder.size() > capacity) {
			// Here remove(int) takes index 0 and evicts the least recently used id. For example,
			// with capacity 2, puts of ids 1, 2 and 3 evict 1.
			long requestHashCodeToEvict = accessOrder.remove(0);
			entries.remove(requestHashCodeToEvict);
		}
	}

	void remove(Request fileRequest) {
		entries.remove(fileRequest.getScriptDomainKey().getId());
	}
}
