package com.sonyericsson.cs.ma3.core.localdb.extension.sync;

/**
 * Base class to all sync data
 *
 */
public abstract class SyncState {
    
    /**
     * Check if local instance is in sync
     * 
     * @return Whether the local instance(s) is in sync or not
     */
    public abstract boolean isSynced();
    
}
