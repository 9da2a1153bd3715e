/*
 * Builds the file presentations of one script session from the product content stored in the local
 * extension database. load fetches the stored content by the session's package id and version.
 * Then, for each file synch in that content, it fetches the file row and combines synch, file and
 * the session's script and domain ids into one DataFilePresentation.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbStore;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the file presentations of a service kept as synchronized content in the extension store:
 * one for each file synch of the stored content, with the file the synch names (as
 * {@link UpdateInfoBuilder} reads the stored content's files).
 */
final class SynchedPresentationLoader {

    private final RemoteScript session;

    private SynchedPresentationLoader(final RemoteScript session) {
        this.session = session;
    }

    static SynchedPresentationLoader forSession(final RemoteScript session) {
        return new SynchedPresentationLoader(session);
    }

    List<DataFilePresentation> load() throws SQLException {
        final LocalDbStore store = LocalDbManager.getInstance();
        // Looked up by package id and version only; the script and domain ids are used just to
        // label the presentations.
        final SyncRequest content = store.getProduct(session.getPackageId(), session.getPackageVersion());
        final List<DataFilePresentation> presentations = new ArrayList<DataFilePresentation>();
        // The map keys are not used. The list follows the map's iteration order and has one entry
        // per synch.
        for (final Map.Entry<String, DataFileSynch> entry : content.getData().getFileSynchs().entrySet()) {
            final DataFileSynch synch = entry.getValue();
            final DataFile file = store.getFileBySynch(synch);
            // The release status comes from the synch, and every other descriptive value from the
            // file row.
            presentations.add(new DataFilePresentation(new DataScriptDomainId(session.getScriptId(),
                    session.getDomainId()), file.aFilePresentation, file.aFileName, file.aFileDescription,
                    file.aFileTypeTag, file.aFileFormatTag, file.aFileVersionName, synch.aFileReleaseStatus,
                    file.aFileProperties, file.aFileContentLength));
        }
        return presentations;
    }
}
