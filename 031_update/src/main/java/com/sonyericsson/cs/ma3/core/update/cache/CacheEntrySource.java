/*
 * Supplies cache entries to CacheUpdater, which calls commit only after the writer returns.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

import java.util.Collection;

public interface CacheEntrySource {

    Collection<CacheEntry> getEntries();

    void commit();
}
