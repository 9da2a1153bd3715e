package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of an icon: the keys that tell whether a local copy is current.
 */
public class DataIconSynch extends DataIconSynchResult {

    private static final long serialVersionUID = 1L;

    public long aIconId;

    public long aIconLastUpdated;

    public DataIconSynch(long aIconId, long aIconLastUpdated) {
        this.aIconId = aIconId;
        this.aIconLastUpdated = aIconLastUpdated;
    }
}
