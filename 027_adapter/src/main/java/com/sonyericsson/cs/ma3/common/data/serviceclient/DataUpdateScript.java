/*
 * Pairs a script's list info with the identifiers of the revision it installs. Both are public
 * fields set by the constructor and read through the getters.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Set;

/**
 * A script available as an update, with the identifiers of the revision it installs.
 */
public class DataUpdateScript implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataScriptListInfo aDataScriptListInfo;

    public Set<DataIdentifier> aRevisionIdentifiers;

    public DataUpdateScript(DataScriptListInfo aDataScriptListInfo, Set<DataIdentifier> aRevisionIdentifiers) {
        this.aDataScriptListInfo = aDataScriptListInfo;
        // The set is kept as passed, so it shares its contents with the caller.
        this.aRevisionIdentifiers = aRevisionIdentifiers;
    }

    public DataScriptListInfo getDataScriptListInfo() {
        return aDataScriptListInfo;
    }

    public Set<DataIdentifier> getRevisionIdentifiers() {
        return aRevisionIdentifiers;
    }
}
