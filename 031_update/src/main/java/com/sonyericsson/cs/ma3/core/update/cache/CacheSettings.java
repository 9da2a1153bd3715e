package com.sonyericsson.cs.ma3.core.update.cache;

/**
 * How the cache index is written: as one index file named by the cache key, or into a folder of its
 * own, and whether the index name carries the optional suffix.
 */
public class CacheSettings {

    private final String cacheKey;

    private final boolean directoryMode;

    private final boolean format;

    public CacheSettings(String cacheKey, boolean directoryMode, boolean format) {
        this.cacheKey = cacheKey;
        this.directoryMode = directoryMode;
        this.format = format;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isDirectoryMode() {
        return directoryMode;
    }

    /**
     * @return true when the index name carries the optional suffix
     */
    public boolean getFormat() {
        return format;
    }
}
