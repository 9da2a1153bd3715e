package com.sonyericsson.cs.ma3.core.update.cache;

import java.io.File;
import java.util.Collection;

/**
 * Writes the index of the cache entries.
 */
interface CollectionWriter {

    /**
     * @param directory the folder of the index
     * @param entries the entries to list
     * @param format true when the index name carries the optional suffix
     */
    void write(File directory, Collection<CacheEntry> entries, boolean format);
}
