/*
 * Hands out the two views of one static read-write lock, so every caller locks the local database
 * through the same lock.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DbLockManager {

    /**
     * Despite its name, this field holds the whole read-write lock, and both getters return views
     * of it.
     */
    private static final ReentrantReadWriteLock writeLock = new ReentrantReadWriteLock();

    private DbLockManager() {
    }

    public static ReentrantReadWriteLock.WriteLock getWriteLock() {
        return writeLock.writeLock();
    }

    public static ReentrantReadWriteLock.ReadLock getReadLock() {
        return writeLock.readLock();
    }
}
