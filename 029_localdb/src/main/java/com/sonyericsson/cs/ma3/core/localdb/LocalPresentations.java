package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.sql.SQLException;

/**
 * The presentations of the files of a service kept in the local database.
 */
public final class LocalPresentations {

    private LocalPresentations() {
    }

    /**
     * @param script the service
     * @return the presentations of the files of the stored version of the service, none if it is
     *         not stored
     * @throws SQLException on a database error
     */
    public static DataFilePresentation[] getPresentations(final RemoteScript script) throws SQLException {
        for (final ScriptHolder holder : ScriptRepository.loadAllScripts()) {
            if (holder.getScriptId() == script.getScriptId() && holder.getDomainId() == script.getDomainId()
                    && (script.getVersion() == 0 || holder.getVersionNumber() == script.getVersion())) {
                return ScriptRepository.loadFilePresentations(holder);
            }
        }
        return new DataFilePresentation[0];
    }
}
