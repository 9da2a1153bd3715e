package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.core.localdb.ScriptRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.core.net.ConnectionManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Fetches the most recent Script from the data service, then downloads any
 * file attachments if necessary.
 */
public class ScriptSynchronizer {
    private final DataService serviceClient;
    private final ScriptSyncher synchRunner;
    private ProgressListener callback;

    public ScriptSynchronizer(ProgressListener callback, DataService client) {
        ResponseErrorChecker dataServiceErrorChecker = new ResponseErrorChecker();
        serviceClient = client;
        this.synchRunner = new ScriptSyncher(dataServiceErrorChecker, client, null);
        this.callback = callback;
    }

    /**
     * Downloads possible new Script. This will retrieve possible new Script from the data service,
     * download any attached files if necessary and store all in the local database.
     *
     * @param scriptInfo {@link RemoteScript} holding information about the script to synchronize.
     * @param userIdentifiers Array of user identifiers to identify registered user.
     *
     * @return A {@link ScriptSynchResult} object holding the status of the synch request.
     *
     * @throws InterruptedException if the download was interrupted.
     * @throws SQLException if a database access error occurs.
     * @throws IOException if an I/O error occurs.
     * @throws ScriptFileIncompleteException if any expected attached file was not synched.
     * @throws ScriptSyncFailedException If something goes wrong with synchronization.
     * @throws LocalDbCorruptException If the data in the local db was corrupt in any way.
     * @throws ProgressException If the transfer sequence is cancelled.
     */
    public ScriptSynchResult synchronize(RemoteScript scriptInfo,
            DataIdentifier[] userIdentifiers)
                    throws ServiceException,
            InterruptedException, SQLException, IOException,
            ScriptFileIncompleteException, LocalDbException, ProgressException {
        DataScriptSynchResult synchResult = serviceClient.synchronize(scriptInfo, userIdentifiers);
        DataScriptSynchResult[] results = new DataScriptSynchResult[] {
            synchResult
        };
        int status = synchRunner.processResults(results, callback);
        DataScript dataScript = null;
        if (status == 1) {
            DataScriptSynch synch = (DataScriptSynch) synchResult;
            dataScript =
                    ScriptRepository.loadScriptById(synch.aScriptId,
                            synch.aDomainId, -2,
                            synch.aScriptVersionNumber,
                            synch.aScriptLastUpdated, true).getScript();
        }
        return new ScriptSynchResult(this, status, dataScript);
    }

    /**
     * Downloads the given attached files.
     *
     * @param files the files to download
     *
     * @throws InterruptedException if the download was interrupted.
     * @throws SQLException if a database access error occurs.
     * @throws MalformedURLException if the URL for downloader couldn't be formatted correctly.
     * @throws ScriptFileIncompleteException if any expected attached file was not synched.
     * @throws ScriptSyncFailedException If something goes wrong with synchronization.
     * @throws ProgressException If the transfer sequence is cancelled.
     */
    public void synchFiles(Collection<DataFileSynchSecure> files)
            throws ServiceException,
            InterruptedException,
            SQLException,
            MalformedURLException,
            ScriptFileIncompleteException,
            ProgressException {
        synchRunner.downloadFiles(files, callback);
    }

    public DataScriptSynchError[] getErrors() {
        return synchRunner.getErrors();
    }

    public boolean isEnabled() {
        return ConnectionManager.getInstance().getConnection().checkAvailability(true);
    }
}
