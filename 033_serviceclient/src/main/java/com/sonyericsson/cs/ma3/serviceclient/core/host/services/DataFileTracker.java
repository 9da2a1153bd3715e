package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per phone, the synch data of the files given to the service running on it, by file id.
 */
public final class DataFileTracker {

    private static final Map<BaseDevice, DataFileTracker> TRACKERS = new WeakHashMap<BaseDevice, DataFileTracker>();

    private final Map<String, DataFileSynch> synchs = new ConcurrentHashMap<String, DataFileSynch>();

    private DataFileTracker() {
    }

    /** @return the tracker of the phone */
    public static synchronized DataFileTracker getInstance(final BaseDevice device) {
        DataFileTracker tracker = TRACKERS.get(device);
        if (tracker == null) {
            tracker = new DataFileTracker();
            TRACKERS.put(device, tracker);
        }
        return tracker;
    }

    public void putSynch(final String fileId, final DataFileSynch synch) {
        synchs.put(fileId, synch);
    }

    /** @return the synch data of the file, or null when it was not given */
    public DataFileSynch getSynch(final String fileId) {
        return synchs.get(fileId);
    }
}
