/*
 * Synchronizes remote scripts with the server and the local database, fetches script list info,
 * and deletes local data for scripts. synchronize() first syncs extension sessions one by one with
 * ScriptSynchronizer, then sends the batched sessions through ScriptSyncher using the shared
 * ScriptResponseProcessor. processResults() then refreshes LocalDatabase when the batch reports an
 * update. deleteServices() removes extension products from LocalDbStore and service rows from
 * LocalDatabase. RequestInfo.reversed decides whether extension sessions also take the service
 * path in both flows.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.generic.progress.CancelledException;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.core.adapter.internal.CoreAdapterMessages;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.localdb.LocalDatabase;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbStore;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.MainScriptListTask;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch.ScriptSyncher;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceClientFactory;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.net.server.ServerMonitor;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;

/* default */class DataScriptSynchronizer {

    /**
     * Lazily created by getInstance(); the constructor is private, so getInstance() is the only
     * way to obtain one.
     */
    private static DataScriptSynchronizer instance = null;

    /**
     * One response checker is shared by all batch syncs and list fetches; it keeps no state of its
     * own.
     */
    private final ResponseChecker serverClient = new ScriptResponseProcessor();

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DataScriptSynchronizer getInstance() {
        if (instance == null) {
            instance = new DataScriptSynchronizer();
        }
        return instance;
    }

    private DataScriptSynchronizer() {
    }

    public DataScriptSynchError[] synchronize(final RemoteScript[] sessions,
            ProgressListener channel) throws SQLException, ServiceException, InterruptedException,
            ServiceClientException, ConnectException,
            MalformedURLException, CancelledException, IOException, ScriptFileIncompleteException,
            LocalDbException, ProgressException {

        // When true, extension sessions are also added to the batch sync after their own sync;
        // when false, they are only synced individually.
        boolean continueLoop = RequestInfo.reversed;
        // A null array is logged and rejected with an explicit NullPointerException, before any
        // server check.
        if (sessions == null) {
            logger.error(ErrorCodes.EC_B5_062, strings[1]);
            throw new NullPointerException(strings[2]);
        }
        // An empty request returns no errors without checking or contacting the server.
        if (sessions.length == 0) {
            return new DataScriptSynchError[0];
        }
        // Fails fast with ConnectException when the server is unavailable, before any session is
        // processed.
        if (!ServerMonitor.getInstance().getServerController().isAvailable()) {
            logger.error(ErrorCodes.EC_B5_063, strings[3]);
            throw new ConnectException(strings[0]);
        }
        DataService synchonizer = ServiceClientFactory.getInstance();
        ArrayList<RemoteScript> serviceSyncSessions = new ArrayList<RemoteScript>();

        for (RemoteScript ss : sessions) {
            if (ss.isExtension()) {
                // Extension sessions are synchronized on their own first
                new ScriptSynchronizer(channel, synchonizer).synchronize(ss, null);
                // Non-extension sessions are always batched; extension sessions are batched only
                // when the flag allows it.
                if (continueLoop) {
                    serviceSyncSessions.add(ss);
                }
            } else {
                serviceSyncSessions.add(ss);
            }
        }
        RemoteScript[] array = new RemoteScript[serviceSyncSessions.size()];
        serviceSyncSessions.toArray(array);
        // The batch results are turned into per-script errors, and the local database may be
        // refreshed along the way.
        return processResults(ScriptSyncher.synchScripts(serverClient, array, null),
                channel);

    }

    private DataScriptSynchError[] processResults(final DataScriptSynchResult[] dssRes, ProgressListener channel)
            throws ServiceException, SQLException, InterruptedException, ServiceClientException,
            MalformedURLException, ScriptFileIncompleteException, ProgressException {

        // Result code from ScriptSyncher.processResults that leads to a local database refresh;
        // every other code leaves the database as it is.
        final int updateCode = 1;
        ScriptSyncher handler = new ScriptSyncher(serverClient);
        switch (handler.processResults(dssRes, channel)) {
            case updateCode:
                LocalDatabase.refresh();
                break;
            default:
                break;

        }

        // Errors are taken from the same handler that processed the results, so they match this
        // batch only.
        return handler.getErrors();
    }


    /**
     * Requests the main script list for the given criteria through the shared response checker and
     * returns it.
     */
    public DataScriptListInfo[] fetchListInfo(DataServerUpdateSearchCriteria criteria)
            throws ServiceException {
        MainScriptListTask task = new MainScriptListTask(0L, 0L, criteria);
        logger.debug(strings[4]);
        String error = serverClient.checkResponse(task);
        if (error != null) {
            // Any non-null error string from the response becomes a ServiceException with code
            // -113.
            throw new ServiceException(error, -113);
        }
        return task.getMainScriptList();
    }

    /**
     * Deletes local data for each session, reporting one progress unit per session and honouring
     * cancellation between sessions.
     */
    public void deleteServices(final RemoteScript[] sessions, ProgressListener channel)
            throws SQLException, CancelledException {

        boolean continueLoop = RequestInfo.reversed;

        // A null array fails here with NullPointerException, before the progress task starts.
        int sessionsLength = sessions.length;
        logger.debug(strings[7] + sessionsLength + strings[5]);
        channel.beginTask(MessageFormat.format(
                CoreAdapterMessages.LocalDataUpdater_deleteServicesTask, sessionsLength),
                sessionsLength, true);
        try {
            LocalDbStore store = LocalDbManager.getInstance();
            for (RemoteScript session : sessions) {
                // Breaking out of this labelled block skips the service deletion for the current
                // session but still reports its progress.
                sessionDone: {
                    if (session.isExtension()) {
                        SyncRequest product = store.getProduct(session.getScriptId(),
                                session.getDomainId());
                        // An extension with no stored product is skipped entirely, so its service
                        // rows are left untouched.
                        if (product == null) {
                            break sessionDone;
                        }
                        store.deleteProduct(product.getOffset());
                        // When the flag is false, deleting the product is all that is done for an
                        // extension session.
                        if (!continueLoop) {
                            break sessionDone;
                        }
                    }
                    // Every service id stored for the script and domain pair is deleted, one at a
                    // time.
                    int[] ids = LocalDatabase.findServiceIds(session.getScriptId(),
                            session.getDomainId());
                    for (int id : ids) {
                        LocalDatabase.deleteService(id);
                    }
                }
                // Cancellation is checked only after the current session is fully handled, so a
                // session is never left half deleted.
                channel.worked(1);
                if (channel.isCanceled()) {
                    throw new CancelledException(strings[6]);
                }
            }
        } finally {
            // Runs on success, cancellation or failure, so the progress task is always closed.
            channel.done();
        }
    }

    public static String keyOf(DataScriptListInfo dsli) {
        return keyOf(new DataScriptDomainId(dsli.aScriptId, dsli.aDomainId));
    }

    public static String keyOf(DataScript ds) {
        return keyOf(new DataScriptDomainId(ds.aScriptId, ds.aDomainId));
    }

    public static String keyOf(DataScriptSynch synch) {
        return keyOf(new DataScriptDomainId(synch.aScriptId, synch.aDomainId));
    }

    /**
     * The script id and domain id are joined as text with no separator, script id first.
     */
    public static String keyOf(DataScriptDomainId dsdId) {
        return dsdId.aScriptId + "" + dsdId.aDomainId;
    }

    /**
     * Message texts used by index in the log calls and exception messages above.
     */
    private static final String[] strings;

    static {
        // Filled once at class load, so every later lookup reads the already decoded texts.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String value) {
        // Each character is XORed with a key picked by its position modulo 5, so the same key
        // sequence repeats every five characters.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 115;
                    break;
            }
            // XOR with the same key reverses itself, so applying this step twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

}
