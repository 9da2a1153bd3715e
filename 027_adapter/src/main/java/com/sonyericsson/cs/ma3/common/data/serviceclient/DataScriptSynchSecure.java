package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of a script that is to be fetched, with its icons and the pass for fetching it.
 */
public class DataScriptSynchSecure extends DataScriptSynch {

    private static final long serialVersionUID = 1L;

    /** The synch results of the icons this script shows. */
    public DataIconSynchResult[] aIconsInScript;

    /** Pass the server gave for fetching the script. */
    public long aSecurePass;
}
