package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;

/**
 * Result of a script/file sync operation. It holds either a super script synch or a script synch error, together
 * with the script and file synch completions and errors collected for it.
 */

public class SyncReport extends IconSynchResult {
    private DataSuperScriptSynch iSuperScript;
    private ArrayList<DataScriptSynchSecure> iScriptSecures;
    private ArrayList<DataScriptSynchError> iScriptErrors;
    private ArrayList<DataFileSynchSecure> iFileSecures;
    private ArrayList<DataFileSynchError> iFileErrors;

    /**
     * Constructor with super script synch result info object.
     */
    public SyncReport(DataSuperScriptSynch superScript) {
        initLists();
        iSuperScript = superScript;
    }

    /**
     * Constructor with script synch error result info object. The error is added to the script error list.
     */
    public SyncReport(DataScriptSynchError scriptError) {
        initLists();
        addScriptError(scriptError);
    }

    // creates the lists
    @Override
    protected void initLists() {
        super.initLists();
        iScriptSecures = new ArrayList<DataScriptSynchSecure>();
        iScriptErrors = new ArrayList<DataScriptSynchError>();
        iFileSecures = new ArrayList<DataFileSynchSecure>();
        iFileErrors = new ArrayList<DataFileSynchError>();
    }

    /**
     * Adds a script synch completion data object to the list of of such objects.
     */
    public void addScriptSecure(DataScriptSynchSecure scriptSecure) {
        iScriptSecures.add(scriptSecure);
    }

    /**
     * Adds a script synch error data object to the list of of such objects.
     */
    public void addScriptError(DataScriptSynchError scriptError) {
        iScriptErrors.add(scriptError);
    }

    /**
     * Obtains the number of script synch completion data objects received.
     */
    public int scriptSecureCount() {
        return iScriptSecures.size();
    }

    /**
     * Obtains the number of script synch error data objects received.
     */
    public int scriptErrorCount() {
        return iScriptErrors.size();
    }

    /**
     * Obtains the array of script synch completion data objects.
     */
    public DataScriptSynchSecure[] getScriptSecures() {
        DataScriptSynchSecure[] secures = new DataScriptSynchSecure[scriptSecureCount()];
        iScriptSecures.toArray(secures);
        return secures;
    }

    /**
     * Adds a file synch completion data object to the list of of such objects.
     */
    public void addFileSecure(DataFileSynchSecure fileSecure) {
        iFileSecures.add(fileSecure);
    }

    /**
     * Adds a file synch error data object to the list of of such objects.
     */
    public void addFileError(DataFileSynchError fileError) {
        iFileErrors.add(fileError);
    }

    /**
     * Obtains the number of file synch completion data objects received.
     */
    public int fileSecureCount() {
        return iFileSecures.size();
    }

    /**
     * Obtains the number of file synch error data objects received.
     */
    public int fileErrorCount() {
        return iFileErrors.size();
    }

    /**
     * Obtains the array of file synch completion data objects.
     */
    public DataFileSynchSecure[] getFileSecures() {
        DataFileSynchSecure[] secures = new DataFileSynchSecure[fileSecureCount()];
        iFileSecures.toArray(secures);
        return secures;
    }

    /**
     * Returns the super script synch data object of this result. Is null when this result was built from a script
     * synch error.
     */
    public DataSuperScriptSynch getSuperScript() {
        return iSuperScript;
    }

    // true when any script, file or inherited error has been recorded
    @Override
    public boolean isComplete() {
        if (scriptErrorCount() > 0 || fileErrorCount() > 0 || getErrorCount() > 0) {
            return true;
        }
        return false;
    }

}
