package com.sonyericsson.cs.ma3.core.localdb;

/**
 * The columns of the usage statistics tables, the first of each being the generated key. Their names
 * are hidden strings in this tree, as are all table and column names of the local database; only
 * their number is known, from the statements that fill them.
 */
public interface StatisticsStore {

    /** Key, imei, model, begin, time of insert, dongle id, two state values, cid, otp cid, product code. */
    String[] sessionColumns = { "", "", "", "", "", "", "", "", "", "", "" };

    /** Key, session key, name, value. */
    String[] extraInfoColumns = { "", "", "", "" };

    /**
     * Key, session key, communicator type, imei, creation date, result, script id, domain id, script
     * version, error row, other information, model, state, dongle id, cid, otp cid.
     */
    String[] executionColumns = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    /** Key, execution key, software type, before update flag, sequence number, number, version. */
    String[] softwareInfoColumns = { "", "", "", "", "", "", "" };
}
