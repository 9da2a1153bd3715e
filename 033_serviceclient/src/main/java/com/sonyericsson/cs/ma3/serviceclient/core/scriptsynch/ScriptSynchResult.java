package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

/**
 * Holder for data returned by the script synchronizer. Returned Script data may be null;
 * it's up to the caller to access the database to check if a script is already deployed or not.
 *
 * @see ScriptSynchronizer#synchronize
 */
public class ScriptSynchResult {
    final ScriptSynchronizer owner;
    private final int status;
    private final DataScript script;

    /**
     * Creates a result holding the status returned by processResults.
     */
    ScriptSynchResult(ScriptSynchronizer owner, int status, DataScript script) {
        this.owner = owner;
        this.status = status;
        this.script = script;
    }

    /**
     * Return the status of this synch job.
     */
    public int getStatus() {
        return status;
    }

    /**
     * The synchronized script.
     *
     * @return Returned Script data may be null. It is only looked up when the status is 1.
     */
    public DataScript getScript() {
        return script;
    }
}
