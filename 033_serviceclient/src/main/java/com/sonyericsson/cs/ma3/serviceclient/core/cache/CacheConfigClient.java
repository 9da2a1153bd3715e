package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * The limits of the equipment data cache: how long an entry is kept (ms) and how many entries are
 * kept. Until limits are set, an entry is kept 5 minutes and 10 entries are kept.
 */
public class CacheConfigClient {

    private long timeout = 300000L;

    private int maxCount = 10;

    public synchronized long getCacheTimeout() {
        return timeout;
    }

    public synchronized int getCacheMaxCount() {
        return maxCount;
    }

    /**
     * @param newTimeout how long an entry is kept, in ms
     * @param newMaxCount how many entries are kept
     */
    public synchronized void setCacheLimits(final long newTimeout, final int newMaxCount) {
        this.timeout = newTimeout;
        this.maxCount = newMaxCount;
    }
}
