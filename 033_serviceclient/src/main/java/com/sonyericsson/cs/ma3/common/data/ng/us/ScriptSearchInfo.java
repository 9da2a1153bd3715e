package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A script found by a content search: the script, the identifiers a phone must have for it and
 * the identifiers of the revision it installs.
 */
public class ScriptSearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DataScriptListInfo dataScriptListInfo;

    private final List<DataIdentifier> requiredIdentifiers;

    private final Set<DataIdentifier> revisionIdentifiers;

    public ScriptSearchInfo(DataScriptListInfo dataScriptListInfo, List<DataIdentifier> requiredIdentifiers,
            Set<DataIdentifier> revisionIdentifiers) {
        this.dataScriptListInfo = dataScriptListInfo;
        this.requiredIdentifiers = requiredIdentifiers;
        this.revisionIdentifiers = revisionIdentifiers;
    }

    public DataScriptListInfo getDataScriptListInfo() {
        return dataScriptListInfo;
    }

    public List<DataIdentifier> getRequiredIdentifiers() {
        return requiredIdentifiers;
    }

    public Set<DataIdentifier> getRevisionIdentifiers() {
        return revisionIdentifiers;
    }
}
