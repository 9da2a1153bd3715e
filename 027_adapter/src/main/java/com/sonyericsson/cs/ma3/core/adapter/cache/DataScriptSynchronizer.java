package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.generic.progress.CancelledException;
import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.base.errors.ServerException;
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
import com.sonyericsson.cs.ma3.core.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma3.core.localdb.extension.ExtensionStoreFactory;
import com.sonyericsson.cs.ma3.core.localdb.extension.model.ExtensionRecord;
import com.sonyericsson.cs.ma3.client.error.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.server.RequestProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.server.ServerConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.server.ServerConnections;
import com.sonyericsson.cs.ma3.serviceclient.core.server.request.ScriptListRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.script.ExtensionSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.sync.script.ScriptSynchronizer;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.errors.TransferException;
import com.sonyericsson.cs.ma3.serviceclient.session.ServiceSession;
import com.sonyericsson.cs.net.status.NetworkStatus;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;

/* default */class DataScriptSynchronizer {

    private static DataScriptSynchronizer instance = null;

    private final RequestProcessor serverClient = new ScriptResponseProcessor();

    private static Logger logger = LoggerFactory.getLogger();

    public static synchronized DataScriptSynchronizer getInstance() {
        if (instance == null) {
            instance = new DataScriptSynchronizer();
        }
        return instance;
    }

    private DataScriptSynchronizer() {
    }

    public DataScriptSynchError[] synchronize(final ServiceSession[] sessions,
            Channel channel) throws SQLException, ServerException, InterruptedException,
            ServiceClientException, ConnectException,
            MalformedURLException, CancelledException, TransferException {

        boolean continueLoop = RequestInfo.flag;
        if (sessions == null) {
            logger.error(ErrorCodes.EC_B5_062, strings[1]);
            throw new NullPointerException(strings[2]);
        }
        if (sessions.length == 0) {
            return new DataScriptSynchError[0];
        }
        if (!NetworkStatus.getInstance().getState().isOnline()) {
            logger.error(ErrorCodes.EC_B5_063, strings[3]);
            throw new ConnectException(strings[0]);
        }
        ServerConnection synchonizer = ServerConnections.get();
        ArrayList<ServiceSession> serviceSyncSessions = new ArrayList<ServiceSession>();

        for (ServiceSession ss : sessions) {
            if (ss.isExtension()) {
                // Extension sessions are synchronized on their own first
                ExtensionSynchronizer.synchronize(ss, synchonizer, channel);
                if (continueLoop) {
                    serviceSyncSessions.add(ss);
                }
            } else {
                serviceSyncSessions.add(ss);
            }
        }
        ServiceSession[] array = new ServiceSession[serviceSyncSessions.size()];
        serviceSyncSessions.toArray(array);
        return processResults(ScriptSynchronizer.synchronize(serverClient, array, null),
                channel);

    }

    private DataScriptSynchError[] processResults(final DataScriptSynchResult[] dssRes, Channel channel)
            throws ServerException, SQLException, InterruptedException, ServiceClientException,
            MalformedURLException, CancelledException {

        final int updateCode = 1;
        ScriptSynchronizer handler = new ScriptSynchronizer(serverClient);
        switch (handler.applyResults(dssRes, channel)) {
            case updateCode:
                LocalDatabase.refresh();
                break;
            default:
                break;

        }

        return handler.getErrors();
    }


    public DataScriptListInfo[] fetchListInfo(DataServerUpdateSearchCriteria dsusc)
            throws ServerException {
        ScriptListRequest dsli = new ScriptListRequest(0L, 0L, dsusc);
        logger.debug(strings[4]);
        String error = serverClient.process(dsli);
        if (error != null) {
            throw new ServerException(error, -113);
        }
        return dsli.getResult();
    }

    public void deleteServices(final ServiceSession[] sessions, Channel channel)
            throws SQLException, CancelledException {

        boolean continueLoop = RequestInfo.flag;

        int sessionsLength = sessions.length;
        logger.debug(strings[7] + sessionsLength + strings[5]);
        channel.beginTask(MessageFormat.format(
                CoreAdapterMessages.LocalDataUpdater_deleteServicesTask, sessionsLength),
                sessionsLength, true);
        try {
            ExtensionStore ds = ExtensionStoreFactory.getStore();
            for (ServiceSession session : sessions) {
                sessionDone: {
                    if (session.isExtension()) {
                        ExtensionRecord dsli = ds.find(session.getScriptId(),
                                session.getDomainId());
                        if (dsli == null) {
                            break sessionDone;
                        }
                        ds.delete(dsli.getId());
                        if (!continueLoop) {
                            break sessionDone;
                        }
                    }
                    int[] ids = LocalDatabase.findServiceIds(session.getScriptId(),
                            session.getDomainId());
                    for (int id : ids) {
                        LocalDatabase.deleteService(id);
                    }
                }
                channel.worked(1);
                if (channel.isCanceled()) {
                    throw new CancelledException(strings[6]);
                }
            }
        } finally {
            channel.done();
        }
    }

    public static String keyOf(DataScriptListInfo dsli) {
        return keyOf(new DataScriptDomainId(dsli.aScriptId, dsli.aDomainId));
    }

    public static String keyOf(DataScript ds) {
        return keyOf(new DataScriptDomainId(ds.aScriptId, ds.aDomainId));
    }

    public static String keyOf(DataScriptSynch dsList) {
        return keyOf(new DataScriptDomainId(dsList.aScriptId, dsList.aDomainId));
    }

    public static String keyOf(DataScriptDomainId dsdId) {
        return dsdId.aScriptId + "" + dsdId.aDomainId;
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode(String value) {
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
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
