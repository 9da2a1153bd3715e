package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of an icon that is to be fetched, with the pass for fetching it.
 */
public class DataIconSynchSecure extends DataIconSynch {

    private static final long serialVersionUID = 1L;

    /** Pass the server gave for fetching the icon. */
    public long aSecurePass;

    public DataIconSynchSecure(long aIconId, long aIconLastUpdated, long aSecurePass) {
        super(aIconId, aIconLastUpdated);
        this.aSecurePass = aSecurePass;
    }
}
