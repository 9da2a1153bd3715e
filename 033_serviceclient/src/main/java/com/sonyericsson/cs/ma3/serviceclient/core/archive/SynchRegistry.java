/*
 * Keeps one registry per key object, created on first request, and each registry maps sync ids to
 * DataFileSynch entries. Registries are never removed, so each one and its entries live as long as
 * the class.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.archive;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.util.HashMap;
import java.util.Map;

public class SynchRegistry {

    private static final Map<Object, SynchRegistry> instances = new HashMap<Object, SynchRegistry>();
    private final Map<String, DataFileSynch> synchs = new HashMap<String, DataFileSynch>();

    private SynchRegistry() {

    }

    /**
     * Keys are matched by equals and hashCode, so equal keys share one registry.
     */
    public static SynchRegistry getInstance(Object key) {
        if (!instances.containsKey(key)) {
            instances.put(key, new SynchRegistry());
        }

        return instances.get(key);
    }

    /**
     * A later put with the same synchId replaces the earlier entry, and getSynch returns null for
     * ids never stored.
     */
    public void putSynch(String synchId, DataFileSynch synch) {
        synchs.put(synchId, synch);
    }

    public DataFileSynch getSynch(String synchId) {
        return synchs.get(synchId);
    }
}
