package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local database as the core sees it: the services (scripts) stored.
 */
public final class LocalDatabase {

    private static final LocalDatabase INSTANCE = new LocalDatabase();

    private LocalDatabase() {
    }

    public static LocalDatabase getInstance() {
        return INSTANCE;
    }

    /** The content changed: what was read from it is out of date. */
    public static void refresh() {
        // nothing to do: nothing caches the content
    }

    /**
     * @param scriptId the server's id of the service
     * @param domainId the service's domain
     * @return the local ids of every stored version of the service
     * @throws SQLException on a database error
     */
    public static int[] findServiceIds(final long scriptId, final long domainId) throws SQLException {
        final List<Integer> ids = new ArrayList<Integer>();
        for (final ScriptHolder holder : ScriptRepository.loadAllScripts()) {
            if (holder.getScriptId() == scriptId && holder.getDomainId() == domainId) {
                ids.add(Integer.valueOf(holder.getContentId()));
            }
        }
        final int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i).intValue();
        }
        return result;
    }

    /**
     * Removes a stored service with what only it uses.
     *
     * @param id the service's local id
     * @throws SQLException on a database error
     */
    public static void deleteService(final int id) throws SQLException {
        ScriptRepository.deleteScriptTree(id);
        refresh();
    }
}
