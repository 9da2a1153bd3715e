package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.NoOpProgressListener;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.progress.ProgressUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.DbLockManager;
import com.sonyericsson.cs.ma3.core.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.ProductSynchState;
import com.sonyericsson.cs.ma3.core.localdb.ProductTable;
import com.sonyericsson.cs.ma3.core.localdb.SyncReport;
import com.sonyericsson.cs.ma3.core.localdb.SynchUpdater;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.SynchService;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFileContent;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetProductTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ScriptSynchTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.core.net.ConnectionManager;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Synchs requested scripts with the local
 * database. The
 * <code>ScriptSyncher</code> can also download files, icons and products related to
 * the synched scripts.
 */
public class ScriptSyncher {

    private final ResponseChecker executor;
    private final DataService downloadListener;
    private final SynchService secondaryListener;
    private ArrayList<DataScriptSynchResult> scriptErrors;
    private ArrayList<DataProductSynch> skippedProducts;

    public static boolean flowFlag;

    private static Logger logger;

    /** Scripts synchronization was not run yet or it failed. */
    public static final int RESULT_NOT_SET = -1;

    /**
     * @see #processResults(DataScriptSynchResult[], ProgressListener)
     * @see #processResultsAndProducts(DataScriptSynchResult[],
     * DataProductSynch[],
     * ProgressListener)
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * @see #processResults(DataScriptSynchResult[], ProgressListener)
     * @see #processResultsAndProducts(DataScriptSynchResult[],
     * DataProductSynch[],
     * ProgressListener)
     */
    public static final int RESULT_WARNINGS = RESULT_SUCCESS | 2;

    /**
     * Construct a {@link ScriptSyncher} that executes all
     * requests through the given response checker.
     *
     * @param newExecutor the response checker that will
     *                    execute the requests
     */

    public ScriptSyncher(final ResponseChecker newExecutor) {
        this(newExecutor, null, null);
    }

    /**
     * Construct a {@link ScriptSyncher} that hands the
     * download requests to the given listeners when present.
     *
     * @param newExecutor     the response checker that
     *                        will execute the requests
     * @param newFileListener the listener the download requests are handed to, may be null
     * @param synchListener   the service the download requests are synchronized with, may be null
     */

    public ScriptSyncher(final ResponseChecker newExecutor, final DataService newFileListener,
            final SynchService synchListener) {
        executor = newExecutor;
        downloadListener = newFileListener;
        secondaryListener = synchListener;
        scriptErrors = new ArrayList<DataScriptSynchResult>();
        skippedProducts = new ArrayList<DataProductSynch>();
    }

    private void executeTasks(final ProgressListener listener, final ServiceCallOperation[] tasks)
            throws ServiceException, ProgressException {
        if (downloadListener != null) {
            logger.debug(strings[3] + downloadListener.getClass().getSimpleName() + strings[2]);
            downloadListener.setHandlers(tasks);
            if (!flowFlag) {
                return;
            }
        }
        logger.debug(strings[0]);
        executor.checkResponses(tasks);
        if (listener.isCancelled()) {
            throw new ProgressException(strings[1]);
        }
    }

    /**
     * Synchronizes the given scripts with the server. The type of the
     * first script decides whether secure domain data is sent.
     *
     * @param executor executor
     * @param scripts  The scripts that will be synchronized.
     * @param context  The identifiers sent along with the request.
     * @return Per-script synchronization results.
     * @throws ScriptSyncFailedException If there was any kind of error when
     *                                   contacting the server.
     * @throws InterruptedException      If the worker thread running the method
     *                                   was interrupted while waiting for some
     *                                   resource.
     */
    public static DataScriptSynchResult[] synchScripts
    (final ResponseChecker executor, final RemoteScript[] scripts,
            final DataIdentifier[] context)
            throws ServiceException, InterruptedException {
        ScriptSynchTask task;
        if (scripts.length == 0) {
            return new DataScriptSynchResult[0];
        }
        if (scripts[0].isSecure()) {
            task = new ScriptSynchTask(toSecureDomains(scripts), context);
            if (!flowFlag) {
                executor.checkResponse(task);
                return task.getSynchResults();
            }
        }
        task = new ScriptSynchTask(toDomainIds(scripts), context);
        executor.checkResponse(task);
        return task.getSynchResults();
    }

    public static DataScriptSynchResult[] synchScripts(final ResponseChecker executor, final RemoteScript script,
            final DataIdentifier[] context) throws ServiceException, InterruptedException {
        return synchScripts(executor, new RemoteScript[] { script },
                context);
    }

    /**
     * Processes the results of a script
     * synchronization without any products.
     *
     * @param results  the results obtained from
     *                 synchScripts()
     * @param listener the progress listener to be updated with progress state
     * @return {@link ScriptSyncher#RESULT_SUCCESS RESULT_SUCCESS} or
     * {@link ScriptSyncher#RESULT_WARNINGS RESULT_WARNINGS}
     * @throws ScriptSyncFailedException if a request to the server fails
     * @throws java.sql.SQLException     if the local database access fails
     * @throws InterruptedException
     * @throws ScriptFileIncompleteException
     * @throws ClientException
     * @throws java.net.MalformedURLException
     * @throws ProgressException         if the operation is cancelled
     */
    public int processResults(final DataScriptSynchResult[] results, final ProgressListener listener)
            throws ServiceException, SQLException, InterruptedException, ScriptFileIncompleteException,
            ClientException,
            MalformedURLException, ProgressException {
        return processResultsAndProducts(results, new DataProductSynch[0], listener);
    }

    /**
     * Processes the results of a script synchronization together with the
     * given {@link DataProductSynch DataProductSynch} items. Scripts and
     * products that could not be stored are collected as warnings, the
     * related files, icons, scripts and products are then requested and
     * stored while holding the local database write lock.
     *
     * @param results  all script results
     * @param synchs   products to be processed
     * @param listener the progress state listener
     * @return {@link ScriptSyncher#RESULT_SUCCESS RESULT_SUCCESS}
     * or {@link ScriptSyncher#RESULT_WARNINGS RESULT_WARNINGS}.
     * @throws ScriptSyncFailedException     if a request to the server fails
     * @throws java.sql.SQLException         if the local database access fails
     * @throws InterruptedException
     * @throws ScriptFileIncompleteException
     * @throws ClientException
     * @throws java.net.MalformedURLException
     * @throws ProgressException             if the operation is cancelled
     */
    public int processResultsAndProducts
    (final DataScriptSynchResult[] results, final DataProductSynch[] synchs, final ProgressListener listener)
            throws ServiceException, SQLException, InterruptedException, ScriptFileIncompleteException,
            ClientException, MalformedURLException, ProgressException {
        final boolean flow = flowFlag;
        boolean writeLocked = false;
        ReentrantReadWriteLock.ReadLock readLock = DbLockManager.getReadLock();
        ReentrantReadWriteLock.WriteLock writeLock = DbLockManager.getWriteLock();
        readLock.lock();
        try {
            listener.setIndeterminate(true);
            int result = RESULT_SUCCESS;

            Hashtable<Long, IconSynchResult> scriptsWithFiles = new Hashtable<Long, IconSynchResult>();
            ArrayList<DataSuperScriptSynch> scripts = new ArrayList<DataSuperScriptSynch>();
            if (flow) {
                ResponseParser.toggle = !ResponseParser.toggle;
            }
            for (int i = 0; i < results.length; i++) {
                if (listener.isCancelled()) {
                    throw new ProgressException(strings[14]);
                }
                DataScriptSynchResult scriptResult = results[i];

                SyncReport local = SynchUpdater.buildScriptResult(scriptResult);
                boolean handled = false;
                if (local != null && !local.isComplete()) {
                    scriptsWithFiles.put(new Long(local.getSuperScript().aScriptId), local);
                    scripts.add(local.getSuperScript());
                    handled = !flow;
                }
                if (!handled && scriptResult instanceof DataScriptSynch) {
                    DataScriptSynch script = (DataScriptSynch) scriptResult;
                    scriptErrors.addAll(script.getFileAndScriptSynchErrors());
                    handled = !flow;
                }
                if (!handled) {
                    if (scriptResult instanceof DataScriptSynchError) {
                        scriptErrors.add(scriptResult);
                        if (flow) {
                            logger.error(ErrorCodes2.EC_05_0B5, strings[16]);
                        }
                    } else {
                        logger.error(ErrorCodes2.EC_05_0B5, strings[16]);
                    }
                }
            }
            Hashtable<Long, IconSynchResult> products = new Hashtable<Long, IconSynchResult>();
            for (int i = 0; i < synchs.length; i++) {
                DataProductSynch synch = synchs[i];
                ProductSynchState local = SynchUpdater.buildProductResult(synch);
                if (local != null && !local.isComplete()) {
                    products.put(new Long(synch.aId), local);
                    if (flow) {
                        skippedProducts.add(synch);
                    }
                } else {
                    skippedProducts.add(synch);
                }
            }
            if (scriptErrors.size() > 0 || skippedProducts.size() > 0) {
                result = RESULT_WARNINGS;
            }
            FileSynchHelper files = new FileSynchHelper();
            files.addFromHashtable(scriptsWithFiles);
            ArrayList<ServiceCallOperation> tasks = files.getItems();
            listener.setMessage(CoreMessages.ScriptSyncher_PreparingDownloadTask);
            listener.setProgress(0);
            ArrayList<GetIcon> icons = IconSynchHelper.collectIcons(scriptsWithFiles);
            icons.addAll(IconSynchHelper.collectIcons(products));
            // remove duplicate icon requests
            HashSet<GetIcon> temp = new HashSet<GetIcon>();
            temp.addAll(icons);
            icons.clear();
            icons.addAll(temp);
            GetProductTask productTask = ProductSynchHelper.collectProducts(products);
            GetScriptTask scriptTask = ScriptSynchHelper.collectScripts(scriptsWithFiles);
            ArrayList<ServiceCallOperation> opList = new ArrayList<ServiceCallOperation>();
            opList.addAll(tasks);
            opList.addAll(icons);
            opList.add(scriptTask);
            if (productTask != null) {
                opList.add(productTask);
            }
            if (opList.size() > 0) {
                logger.debug(strings[11] + opList.size());
                ServiceCallOperation[] tasksArray = new ServiceCallOperation[opList.size()];
                opList.toArray(tasksArray);
                // hand the requests to the first available handler, else execute them directly
                boolean handedOver = false;
                if (downloadListener != null) {
                    logger.debug(strings[3] + downloadListener.getClass().getSimpleName() + strings[2]);
                    downloadListener.setHandlers(tasksArray);
                    handedOver = !flow;
                }
                if (!handedOver && secondaryListener != null) {
                    logger.debug(strings[3] + secondaryListener.getClass().getSimpleName() + strings[15]);
                    secondaryListener.synchronize(tasksArray, new NoOpProgressListener());
                    handedOver = !flow;
                }
                if (!handedOver) {
                    logger.debug(strings[0]);
                    executor.checkResponses(tasksArray);
                    if (listener.isCancelled()) {
                        throw new ProgressException(strings[1]);
                    }
                }
                long totalSize = totalSize(tasksArray);
                listener.setMax(ProgressUtils.toProgressValue(totalSize));
                boolean isAvailable = ConnectionManager.getInstance().getConnection().isAvailable();
                if (isAvailable) {
                    FileSynchHelper.downloadFiles(tasksArray, tasks.size(), listener, totalSize,
                            false);
                    if (flow) {
                        logger.error(ErrorCodes2.EC_05_0B7, strings[10]);
                    }
                } else {
                    logger.error(ErrorCodes2.EC_05_0B7, strings[10]);
                }
                readLock.unlock();
                writeLock.lock();
                writeLocked = true;
                IconSynchHelper.downloadIcons(tasksArray, tasks.size(), tasks.size() + icons.size(), listener);
                ScriptSynchHelper.syncScripts(tasksArray, tasks.size() + icons.size(), listener);
                if (productTask != null) {
                    ProductSynchHelper.syncProducts(tasksArray, tasks.size() + icons.size() + 1,
                            tasksArray.length, listener);
                }

            }
            logger.debug(strings[12] + scripts.size() + strings[13]);
            if (!writeLocked) {
                readLock.unlock();
                writeLock.lock();
                writeLocked = true;
            }
            SynchUpdater.synchScripts(scripts);
            return result;
        } finally {
            if (writeLocked) {
                writeLock.unlock();
                if (flow) {
                    readLock.unlock();
                }
            } else {
                readLock.unlock();
            }
        }
    }

    /**
     * Downloads those of the given files that are not yet known locally.
     *
     * @param files    files to be downloaded
     * @param listener the progress state listener
     * @throws ScriptSyncFailedException     if any call to the service fails
     * @throws java.sql.SQLException         if any database error occurs.
     * @throws ScriptFileIncompleteException
     * @throws MalformedURLException
     * @throws ProgressException             if the operation is cancelled
     */
    public void downloadFiles(final Collection<DataFileSynchSecure> files, final ProgressListener listener)
            throws ServiceException, SQLException, ScriptFileIncompleteException, MalformedURLException,
            ProgressException {
        ReentrantReadWriteLock.ReadLock readLock = DbLockManager.getReadLock();
        readLock.lock();
        try {
            listener.setIndeterminate(true);
            ArrayList<GetIcon> icons = new ArrayList<GetIcon>();
            Collection<DataFileSynchSecure> filesToDownload = filterNewFiles(files);
            FileSynchHelper fsHelper = new FileSynchHelper();
            fsHelper.addFiles(filesToDownload);
            ArrayList<ServiceCallOperation> tasks = fsHelper.getItems();
            listener.setMessage(CoreMessages.ScriptSyncher_PreparingDownloadTask);
            listener.setProgress(0);
            ArrayList<ServiceCallOperation> opList = new ArrayList<ServiceCallOperation>();
            opList.addAll(tasks);
            if (opList.size() > 0) {
                logger.debug(strings[11] + opList.size());
                ServiceCallOperation[] tasksArray = new ServiceCallOperation[opList.size()];
                opList.toArray(tasksArray);
                executeTasks(listener, tasksArray);
                long totalSize = totalSize(tasksArray);
                listener.setMax(ProgressUtils.toProgressValue(totalSize));
                listener.setProgress(0);
                boolean isAvailable = ConnectionManager.getInstance().getConnection().isAvailable();
                if (isAvailable) {
                    FileSynchHelper.downloadFiles(tasksArray, tasks.size(), listener, totalSize, true);
                    if (flowFlag) {
                        logger.error(ErrorCodes2.EC_05_0B7, strings[10]);
                    }
                } else {
                    logger.error(ErrorCodes2.EC_05_0B7, strings[10]);
                }
            }
            logger.debug(strings[12] + icons.size() + strings[13]);
        } finally {
            readLock.unlock();
        }
    }

    private Collection<DataFileSynchSecure> filterNewFiles(final Collection<DataFileSynchSecure> files)
            throws SQLException {
        Collection<DataFileSynchSecure> newFiles = new ArrayList<DataFileSynchSecure>();
        LocalDbManager fileResolver = LocalDbManager.getInstance();
        Iterator<DataFileSynchSecure> itr = files.iterator();
        while (itr.hasNext()) {
            DataFileSynchSecure file = itr.next();
            if (fileResolver.getFileBySynch(file) == null) {
                newFiles.add(file);
            }
        }
        return newFiles;
    }

    private static long totalSize(final ServiceCallOperation[] tasks) {
        int scripts = 0;
        long total = 0;
        int icons = 0;
        int files = 0;
        for (ServiceCallOperation task : tasks) {
            if (task instanceof GetScriptTask) {
                scripts++;
            }
            if (task instanceof GetIcon) {
                icons++;
            }
            if (task instanceof GetFileContent) {
                files++;
                total += ((GetFileContent) task).getDownload().getSize();
            }
        }
        logger.debug(strings[5] + scripts + strings[6] + icons + strings[4] + total);
        return total;
    }

    public void removeStaleProducts(final DataProductSynch[] synchs) throws SQLException {
        DataProduct[] products = ProductTable.getAllProducts();
        for (int i = 0; i < products.length; i++) {
            DataProduct product = products[i];
            boolean found = false;
            for (int j = 0; j < synchs.length; j++) {
                DataProductSynch synch = synchs[j];
                if (product.aId == synch.aId && product.aProductVersionNumber == synch.aProductVersionNumber
                        && product.aProductLastUpdated == synch.aProductLastUpdated) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                logger.warn(strings[9] + product.aId + strings[7] + product.aProductVersionNumber + strings[8] + product
                        .aProductLastUpdated);
                ProductTable.delete(products[i]);
            }
        }
    }

    /**
     * Returns the script synchronization errors collected by this
     * instance.
     *
     * @return array of script errors
     */
    public DataScriptSynchError[] getErrors() {
        DataScriptSynchError[] errors = new DataScriptSynchError[scriptErrors.size()];
        scriptErrors.toArray(errors);
        return errors;
    }

    /**
     * Converts an array of <code>RemoteScript</code> to an array of
     * <code>ScriptDomainId</code>, which can then be used in
     * synchScripts().
     *
     * @param remote The <code>RemoteScript</code> instances.
     * @return An array of <code>ScriptDomainId</code> containing the same
     * information as the <code>remote</code>.
     */
    private static DataScriptDomainId[] toDomainIds(final RemoteScript[] remote) {
        DataScriptDomainId[] result = new DataScriptDomainId[remote.length];
        for (int i = 0; i < remote.length; i++) {
            result[i] = new DataScriptDomainId(remote[i].getScriptId(), remote[i].getDomainId());
        }
        return result;
    }

    /**
     * Converts an array of <code>RemoteScript</code> to an array of
     * <code>ScriptDomainSecure</code>, which can then be used in
     * synchScripts().
     *
     * @param remote The <code>RemoteScript</code> instances.
     * @return An array of <code>ScriptDomainSecure</code> containing the same
     * information as the <code>remote</code>.
     */
    private static DataScriptDomainId[] toSecureDomains
    (final RemoteScript[] remote) {
        DataScriptDomainSecure[] result = new DataScriptDomainSecure[remote.length];
        for (int i = 0; i < remote.length; i++) {
            result[i] = new DataScriptDomainSecure(remote[i].getScriptId(), remote[i].getDomainId(),
                    remote[i].getSecret());
        }
        return result;
    }

    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    private static String decode(final String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 93;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs).intern();
    }

}
