package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * @return the errors of this script's tree: those of its sub-scripts, and one for this script
     *         per file that failed, with the file's code and message
     */
    public List<DataScriptSynchError> getFileAndScriptSynchErrors() {
        List<DataScriptSynchError> errors = new ArrayList<DataScriptSynchError>();
        if (aFilesInScript != null) {
            for (DataFileSynchResult file : aFilesInScript) {
                if (file instanceof DataFileSynchError) {
                    DataScriptSynchError error = new DataScriptSynchError();
                    error.aScriptId = aScriptId;
                    error.aDomainId = aDomainId;
                    error.aErrorCode = ((DataFileSynchError) file).aErrorCode;
                    error.aErrorMessage = ((DataFileSynchError) file).aErrorMessage;
                    errors.add(error);
                }
            }
        }
        if (aSubScripts != null) {
            for (DataScriptSynchResult script : aSubScripts) {
                if (script instanceof DataScriptSynchError) {
                    errors.add((DataScriptSynchError) script);
                } else if (script instanceof DataScriptSynch) {
                    errors.addAll(((DataScriptSynch) script).getFileAndScriptSynchErrors());
                }
            }
        }
        return errors;
    }
}
