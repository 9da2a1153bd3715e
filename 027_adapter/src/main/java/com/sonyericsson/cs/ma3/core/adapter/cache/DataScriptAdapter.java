/*
 * Serves script requests for a data-item layer: it lists local scripts, searches a remote server,
 * synchronizes and deletes scripts, and builds a result for each request. Requests must be
 * RequestInfo instances. Their RemoteScript sessions go to the DataScriptSynchronizer singleton
 * for the delete, synchronize and list-fetch calls. Results built by getItem are kept in a cache
 * keyed by request, and deleting, synchronizing or removing an item evicts those requests so later
 * lookups rebuild them. Checked failures are logged with an error code and rethrown as
 * CoreException or StatusException, while import and export always refuse.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.generic.progress.CancelledException;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.StatusException;
import com.sonyericsson.cs.ma3.api.service.ServiceUnavailableException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.data.DataItemAdapter;
import com.sonyericsson.cs.ma3.core.data.SearchCriteria;
import com.sonyericsson.cs.ma3.core.data.SearchFilter;
import com.sonyericsson.cs.ma3.core.data.TransferResult;
import com.sonyericsson.cs.ma3.core.model.Result;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.core.localdb.LocalScriptStore;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.login.AuthenticationException;
import com.sonyericsson.cs.ma3.serviceclient.core.broker.error.ServiceBusyException;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.generic.transfer.TransferException;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbException;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Adapter for all DataScript related requests.
 */
public class DataScriptAdapter implements DataItemAdapter {

    /**
     * Holds the results built by getItem, keyed by request; deleteScripts, synchronizeScripts and
     * removeItem remove entries from it.
     */
    private final LruCache cache = new LruCache(200);

    private static Logger logger;

    /**
     * Filled once by the static initializer and read by index in the error paths, so each index
     * used below must fall inside the array.
     */
    private static final String[] MESSAGES;

    private final FileListBuilder itemFactory;

    /**
     * Instantiates a new data script adapter.
     */
    public DataScriptAdapter() {
        this.itemFactory = new FileListBuilder();
    }

    /**
     * Gets the locally stored scripts, including the scripts provided by extensions.
     */
    public List<Request> loadLocalScripts() throws CoreException {
        List<Request> items = new LinkedList<>();
        try {
            // Later code appends the extension entries to this returned list, so it must accept
            // additions.
            List<RemoteScript> sessions = LocalScriptStore.loadScriptSessions();
            // the extension store's services, kept as ServiceCompositionLoader.toLocalDbEntry stores them
            Iterator<?> localScripts = LocalDbManager.getInstance().getAllProducts().iterator();
            while (localScripts.hasNext()) {
                // Every element of the extension store is cast to SyncRequest, so any other
                // element type fails with ClassCastException.
                SyncRequest local = (SyncRequest) localScripts.next();
                // Only fields that the SyncRequest supplies are copied, and the label is passed in
                // two argument positions; the remaining arguments are fixed zeros, false, an empty
                // string or null.
                DataScript dataScript = new DataScript(local.getStartTime(), local.getSize(), local.getLabel(), 0L,
                        local.getMessage(), local.isComplete(), false, 0, "", 0L, null,
                        local.getIdentifiers(), local.getRetryCount(), local.getToken(), local.getLabel(),
                        local.isCancelled(), 0L, 0L);
                RemoteScript session = new RemoteScript(dataScript, 0);
                // Marks the wrapped entry as coming from the extension store, unlike the sessions
                // loaded from LocalScriptStore.
                session.setLocal(true);
                sessions.add(session);
            }
            // Stored sessions come first and extension entries follow, each turned into a Request
            // with a null second argument.
            for (RemoteScript session : sessions) {
                items.add(UpdateInfoBuilder.createInfo(session, null));
            }
            return items;
        } catch (SQLException e) {
            // Only database failures are wrapped here; other runtime failures, such as a bad cast,
            // propagate unchanged.
            logger.error(ErrorCodes.EC_B5_046, MESSAGES[12], e);
            throw new CoreException(MESSAGES[12], e);
        }
    }

    @Override
    public void deleteScripts(List<Request> items, ProgressMonitor pm) throws CoreException,
        CancelledException {

        // The conversion happens before the try, so a non-RequestInfo item fails without the cache
        // being touched.
        RemoteScript[] csArray = this.toClientArray(items);
        try {
            DataScriptSynchronizer.getInstance().deleteServices(csArray, pm);
        } catch (SQLException e) {
            logger.error(ErrorCodes.EC_B5_047, MESSAGES[0], e);
            throw new CoreException(MESSAGES[0], e);
        } finally {
            // Runs on success, on failure and on cancellation alike, so no cached result for a
            // possibly deleted script survives.
            for (Request item : items) {
                this.cache.remove(item);
            }
        }
    }

    public void synchronizeScripts(List<Request> list, ProgressMonitor pm)
            throws CoreException, CancelledException, StatusException, ServiceException, IOException,
            ScriptFileIncompleteException, LocalDbException, ProgressException {
        try {
            // Unlike deleteScripts, the conversion is inside the try, so the finally eviction
            // still runs if a cast fails.
            RemoteScript[] sessions = toClientArray(list);
            DataScriptSynchError[] errors = DataScriptSynchronizer.getInstance().synchronize(sessions, pm);
            // Per-script errors reported by the synchronizer are only logged as warnings; the call
            // still completes normally.
            for (DataScriptSynchError error : errors) {
                logger.warn(ErrorCodes.EC_B5_048, new StringBuilder(MESSAGES[8]).append(error).toString());
            }
        } catch (SQLException e) {
            logger.warn(ErrorCodes.EC_B5_03D, MESSAGES[5], e);
            throw new CoreException(MESSAGES[5], e);
        } catch (ServiceUnavailableException e) {
            logger.warn(ErrorCodes.EC_B5_03E, MESSAGES[3], e);
            // The Eclipse Status takes MESSAGES[2] as its plugin id and the cause's message as its
            // text. Each catch differs only in the log message and error code, so callers tell the
            // failures apart by the code.
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_03E);
        } catch (InterruptedException e) {
            logger.warn(ErrorCodes.EC_B5_03F, MESSAGES[1], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_03F);
        } catch (TransferException e) {
            logger.warn(ErrorCodes.EC_B5_055, MESSAGES[7], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_055);
        } catch (AuthenticationException e) {
            logger.warn(ErrorCodes.EC_B5_040, MESSAGES[10], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_040);
        } catch (ConnectException e) {
            logger.warn(ErrorCodes.EC_B5_041, MESSAGES[9], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_041);
        } catch (MalformedURLException e) {
            logger.warn(ErrorCodes.EC_B5_042, MESSAGES[4], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_042);
        } catch (ServiceBusyException e) {
            logger.warn(ErrorCodes.EC_B5_043, MESSAGES[6], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_043);
        } finally {
            // Every request in the list is evicted whatever the outcome, because synchronization
            // may have changed the scripts behind them.
            for (Request item : list) {
                cache.remove(item);
            }
        }
    }

    @Override
    public List<Request> searchScripts(SearchCriteria searchCriteria) throws StatusException, ServiceException {
        List<Request> results = new LinkedList<>();
        // The criteria must carry a non-null filter, since its product, version, region and
        // language are read directly.
        SearchFilter filter = searchCriteria.getFilter();
        DataServerUpdateSearchCriteria criteria = new DataServerUpdateSearchCriteria(searchCriteria.getFromDate(),
                searchCriteria.getToDate(), filter.getProductName(), filter.getProductVersion(), filter.getRegion(),
                filter.getLanguage());
        try {
            // An empty array from the server yields an empty list. This path neither reads nor
            // fills the cache.
            DataScriptListInfo[] listInfos = DataScriptSynchronizer.getInstance().fetchListInfo(criteria);
            for (DataScriptListInfo info : listInfos) {
                results.add(UpdateInfoBuilder.createInfo(new RemoteScript(info), null));
            }
            return results;
        } catch (ServiceUnavailableException e) {
            logger.warn(ErrorCodes.EC_B5_044, MESSAGES[13], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_044);
        } catch (ServiceBusyException e) {
            logger.warn(ErrorCodes.EC_B5_045, MESSAGES[14], e);
            Status status = new Status(IStatus.ERROR, MESSAGES[2], e.getMessage());
            throw new StatusException(status, ErrorCodes.EC_B5_045);
        }
    }

    public void removeItem(Request request) {
        cache.remove(request);
    }

    public TransferResult importScripts(File file) throws IOException {
        // Always throws, although the signature declares IOException.
        throw new UnsupportedOperationException(MESSAGES[11]);
    }

    public Result getItem(Request request, boolean cachedOnly) {
        // On a hit the cached result is returned even when cachedOnly is false. On a miss with
        // cachedOnly true the method returns null without building anything.
        Result result = cache.get(request);
        if (result == null && !cachedOnly) {
            // The cast is reached only on a cache miss when building is allowed.
            RemoteScript session = ((RequestInfo) request).getServiceSession();
            result = itemFactory.createResult(session);
            // A null result is not cached, so the next call for the same request tries to build it
            // again.
            if (result != null) {
                cache.put(request, result);
            }
        }
        return result;
    }

    public TransferResult exportScripts(List<Request> requests, File file, ProgressMonitor pm)
            throws IOException, CancelledException {
        throw new UnsupportedOperationException(MESSAGES[11]);

    }


    private RemoteScript[] toClientArray(List<Request> files) {
        // The output keeps the list order, so sessions[i] belongs to files.get(i); an empty list
        // gives an empty array.
        RemoteScript[] sessions = new RemoteScript[files.size()];
        for (int i = 0; i < sessions.length; i++) {
            sessions[i] = ((RequestInfo) files.get(i)).getServiceSession();
        }

        return sessions;
    }

    /**
     * Reverses the XOR encoding of the stored message strings.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument string is left as it is.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the position modulo 5; for example index 7 gives 7 % 5 = 2 and
            // uses 53. Cases 1 and 4 share the key 74.
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    static {
        // Fifteen entries cover indices 0 through 14, the range that the methods above use.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        MESSAGES = decoded;
        // The logger is assigned here, after MESSAGES, and before any instance or static method
        // can run, so the error paths always see both set.
        logger = LoggerFactory.getLogger();
    }
}
