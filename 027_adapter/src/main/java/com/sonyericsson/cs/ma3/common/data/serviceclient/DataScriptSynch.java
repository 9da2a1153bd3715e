package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of a script: its keys and the synch results of its sub-scripts and files.
 */
public class DataScriptSynch extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;

    public long aScriptId;

    public long aDomainId;

    public long aScriptVersionNumber;

    public long aScriptLastUpdated;

    /** The synch results of the scripts this script runs. */
    public DataScriptSynchResult[] aSubScripts;

    /** The synch results of the files this script uses. */
    public DataFileSynchResult[] aFilesInScript;
}
