package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The scripts kept in the local database, as the sessions the core lists.
 */
public final class LocalScriptStore {

    private LocalScriptStore() {
    }

    /**
     * @return one session for each script of the local database
     * @throws SQLException on database error
     */
    public static List<RemoteScript> loadScriptSessions() throws SQLException {
        final List<RemoteScript> sessions = new ArrayList<RemoteScript>();
        for (final ScriptHolder holder : ScriptRepository.loadAllScripts()) {
            sessions.add(new RemoteScript(holder.getScript(), 0L));
        }
        return sessions;
    }
}
