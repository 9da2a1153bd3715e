package com.sonyericsson.cs.ma3.serviceclient.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * A script with the id of its local copy. Without a local id (0 or less) the script is found by its
 * server key.
 */
public class ScriptHolder {

    private final DataScript script;

    private final int contentId;

    public ScriptHolder(DataScript script, int contentId) {
        this.script = script;
        this.contentId = contentId;
    }

    public DataScript getScript() {
        return script;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * @return true when the script is to be found by its server key rather than a local id
     */
    public boolean hasServerKey() {
        return contentId <= 0;
    }

    public long getScriptId() {
        return script.aScriptId;
    }

    public long getDomainId() {
        return script.aDomainId;
    }

    public int getVersionNumber() {
        return script.aVersionNumber;
    }

    public long getLastUpdated() {
        return script.aScriptLastUpdated;
    }

    public DataScriptDomainId getScriptReference() {
        return new DataScriptDomainId(script.aScriptId, script.aDomainId);
    }

    public void setIdentifiers(DataIdentifier[] identifiers) {
        script.aIdentifiers = identifiers;
    }
}
