/*
 * Fetches script metadata and a script's service content over HTTP, then answers service call
 * operations from the content it loaded. fetchData builds paginated search URLs, runs them at the
 * same time on a shared five-thread pool, merges the pages, keeps the scripts whose required
 * identifiers match the caller's, and hands them to ScriptUpdateSelector. loadContent, synchronize
 * and getHandler each download one ServiceContent and store it in a field. setHandlers then fills
 * each operation's response by looking up files, icons, scripts, file contents or the service
 * composition in that stored content, so one of those three calls must come first.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.ObjectRequest;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.ng.ServiceContent;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFile;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFileContent;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.TessServiceTask2;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The urlBuilder, objectifier and buildFileContent used here are not declared in this class, so
 * they come from FileContentResponseBuilder, which receives the builder and objectifier through
 * the constructor.
 */
class ServiceContentClient extends FileContentResponseBuilder implements DataService {

    /**
     * Holds 17 message fragments, decoded once when the class loads and looked up by index in log
     * lines and exception texts; changing the order changes every message that uses them.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Static, so every instance submits its requests to the same pool.
     */
    private static ExecutorService executor;

    private static Logger logger;

    static {
        logger = LoggerFactory.getLogger();
        // A fixed pool of five threads: at most five page or content requests run at once, and the
        // rest wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Replaced on each loadContent or synchronize call; the find and handle methods read it
     * without a null check, and only setHandlers guards against it being unset.
     */
    private ServiceContent serviceContent;

    /**
     * Used only by fetchData, which passes it to ScriptUpdateSelector to decide which update is
     * selected.
     */
    private final UpdateOptionResolver updateOption;

    public ServiceContentClient(ServiceUrlBuilder urlBuilder, Objectifier objectifier, UpdateOptionResolver updateOption) {
        super(urlBuilder, objectifier);
        this.updateOption = updateOption;

    }

    /** Restores an obfuscated string literal by XOR-ing it with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded fragment share one String instance with equal literals.
        return new String(chars).intern();
    }

    /**
     * Each call wraps the shared pool in a new completion queue, so one fetchData call only takes
     * the results of the requests it submitted itself.
     */
    private <T extends Binarifiable> ExecutorCompletionService<T> newCompletionService() {
        return new ExecutorCompletionService<T>(executor);
    }

    <T extends Binarifiable> ObjectRequest<T> createRequest(String url, Class<T> returnType) {
        // Returns null instead of throwing when the URL is malformed, after logging a warning with
        // the URL and the parser's message; callers must handle that null.
        ObjectRequest<T> request = null;
        try {
            request = new ObjectRequest<T>(new URL(url), this.objectifier, returnType, true);
        } catch (MalformedURLException e) {
            logger.warn((new StringBuilder()).append(url).append(strings[3]).append(e.getMessage()).toString());
        }
        return request;
    }

    <T extends Binarifiable> List<ObjectRequest<T>> createRequests(List<String> urls, Class<T> returnType) {
        // The returned list can be shorter than the URL list, and callers count completions by the
        // list size, not by the number of URLs.
        List<ObjectRequest<T>> requests = new ArrayList<ObjectRequest<T>>();
        for (String url : urls) {
            ObjectRequest<T> request = createRequest(url, returnType);
            // malformed URLs are skipped
            if (request != null) {
                requests.add(request);
            }
        }
        return requests;
    }

    /**
     * Linear search over the loaded files by version id; returns the first match, or null after a
     * debug log.
     */
    DataFile findFile(long fileVersionId) {
        for (DataFile file : this.serviceContent.getFiles()) {
            if (fileVersionId == file.getFileVersionId()) {
                return file;
            }
        }

        logger.debug((new StringBuilder()).append(strings[7]).append(fileVersionId).append(strings[6]).toString());
        return null;
    }

    /**
     * Same first-match-or-null search as findFile, over the loaded icons by icon id.
     */
    DataIcon findIcon(long iconId) {
        for (DataIcon icon : this.serviceContent.getIcons()) {
            if (iconId == icon.getIconId()) {
                return icon;
            }
        }

        logger.debug((new StringBuilder()).append(strings[8]).append(iconId).append(strings[6]).toString());
        return null;
    }

    DataScript findScript(DataGetScriptKey key) {
        for (DataScript script : this.serviceContent.getScripts()) {
            // A script matches only when both its domain id and its script id equal the key's.
            if (key.aDomainId == script.getDomainId() && key.aScriptId == script.getScriptId()) {
                return script;
            }
        }

        logger.debug((new StringBuilder()).append(strings[10]).append(key.aDomainId).append(strings[9]).append(key.aScriptId)
                .append(strings[6]).toString());
        return null;
    }

    /** package */ void loadContent(RemoteScript remoteScript) throws ScriptSyncFailedException {
        // Uses the same track URL and request as synchronize, but discards the sync result;
        // getHandler relies on this to load the content.
        String url = this.urlBuilder.buildTrackUrl(remoteScript, strings[2], this.objectifier.getParameters());
        ObjectRequest<ServiceContent> request = this.createRequest(url, ServiceContent.class);
        this.serviceContent = this.awaitServiceContent(request);
    }

    /**
     * Blocks the calling thread until the pool has run the request. An interrupt and a failure
     * inside the request are both logged and rethrown as ScriptSyncFailedException with code -101,
     * each under its own error code.
     */
    ServiceContent awaitServiceContent(ObjectRequest<ServiceContent> request) throws ScriptSyncFailedException {
        ServiceContent serviceContent;
        try {
            serviceContent = executor.submit(request).get();
        } catch (InterruptedException e1) {
            String message = (new StringBuilder()).append(strings[15]).append(e1.getMessage()).toString();
            logger.error(ErrorCodes.EC_A3_061, message, e1);
            throw new ScriptSyncFailedException(message, -101);
        } catch (ExecutionException e1) {
            String message = (new StringBuilder()).append(strings[14]).append(e1.getMessage()).toString();
            logger.error(ErrorCodes.EC_A3_062, message, e1);
            throw new ScriptSyncFailedException(message, -101);
        }

        return serviceContent;
    }

    DistributedFileInfo findDistributedFileInfo(long fileContentInfoId) {
        for (DistributedFileInfo distributedFileInfo : this.serviceContent.getDistributedFileInfos()) {
            if (fileContentInfoId == distributedFileInfo.getFileContentInfoId()) {
                return distributedFileInfo;
            }
        }

        // An unknown content info id is not an error: the method returns an info with that id,
        // zero for the three numeric fields and an empty list, which the caller builds content
        // from as an empty file.
        logger.debug((new StringBuilder()).append(strings[13]).append(fileContentInfoId).append(strings[6]).toString());
        // the file is an EMPTY file
        return new DistributedFileInfo(fileContentInfoId, 0L, 0L, 0L, new ArrayList<>());
    }

    /**
     * pageCount must not exceed the number of requests submitted to this completion service,
     * because take() would then wait forever for a result that never comes.
     */
    List<ScriptSearchInfo> collectScriptSearchInfos(CompletionService<ScriptSearchInfoList> completionService, int pageCount)
            throws ScriptSyncFailedException {
        List<ScriptSearchInfo> nScriptSearchInfos = new ArrayList<ScriptSearchInfo>();

        // Results are merged in completion order, not URL order, so the merged list order can
        // change from run to run.
        for (int i = 0; i < pageCount; i++) {
            try {
                // The call below blocks until one of the futures in the completion
                // service has completed.
                Future<ScriptSearchInfoList> completedFuture = completionService.take();
                // The call below blocks until the call returning the future's value
                // has completed. Since the future is already completed, it returns
                // immediately.
                ScriptSearchInfoList scriptSearchInfoList = completedFuture.get();
                List<ScriptSearchInfo> scriptSearchInfos = scriptSearchInfoList.getScripts();
                nScriptSearchInfos.addAll(scriptSearchInfos);
            } catch (InterruptedException e) {
                String message = (new StringBuilder()).append(strings[0]).append(e.getMessage()).toString();
                logger.error(ErrorCodes2.EC_08_05A, message, e);
                throw new ScriptSyncFailedException(message, -101);
            } catch (ExecutionException e) {
                // A page that was not found is skipped; any other failure aborts.
                if (!(e.getCause() instanceof FileNotFoundException)) {
                    String message = (new StringBuilder()).append(strings[1]).append(e.getMessage()).toString();
                    logger.error(ErrorCodes2.EC_08_05B, message, e);
                    throw new ScriptSyncFailedException(message, -101);
                }
            }
        }
        return nScriptSearchInfos;
    }

    @Override
    public ScriptUpdate fetchData(DataIdentifier[] identifiers) throws ScriptSyncFailedException {

        // strings[2] and the objectifier's parameters go into every page URL; the builder decides
        // how many pages the identifiers need.
        List<String> paginatedUrls = this.urlBuilder.buildUrls(identifiers, strings[2], this.objectifier.getParameters());
        List<ObjectRequest<ScriptSearchInfoList>> requests = createRequests(paginatedUrls, ScriptSearchInfoList.class);

        CompletionService<ScriptSearchInfoList> completionService = newCompletionService();
        // All pages are queued before any result is read, so up to five page requests run at once.
        submitAll(requests, completionService);

        // Uses requests.size() rather than the URL count, so pages dropped for a malformed URL are
        // never waited for.
        List<ScriptSearchInfo> nScriptSearchInfos = collectScriptSearchInfos(completionService, requests.size());

        // Here we get all scripts for the specified identifiers.
        logScriptNames(nScriptSearchInfos);

        // Filtering happens after logging, so the debug log lists every script returned, including
        // those dropped here.
        List<ScriptSearchInfo> scriptSearchInfos = filterByIdentifiers(nScriptSearchInfos, identifiers);

        List<DataUpdateScript> updateScripts = ScriptUpdateSelector.toUpdateScripts(scriptSearchInfos);

        ScriptUpdateSelector scriptUpdateSelector = new ScriptUpdateSelector(updateScripts, identifiers, this.updateOption);
        return scriptUpdateSelector.selectScript();
    }

    /**
     * Logs the total count, then one debug line per script name.
     */
    void logScriptNames(List<ScriptSearchInfo> nScriptSearchInfos) {
        logger.debug((new StringBuilder()).append(strings[16]).append(nScriptSearchInfos.size()).toString());
        for (ScriptSearchInfo scriptSearchInfo : nScriptSearchInfos) {
            logger.debug(scriptSearchInfo.getDataScriptListInfo().aScriptName);
        }
    }

    @Override
    public DataScriptSynchResult synchronize(RemoteScript remoteScript, DataIdentifier[] identifiers)
            throws ScriptSyncFailedException {

        // Loads and stores the content like loadContent, and also returns the sync result from it;
        // the identifiers argument is not used.
        String url = this.urlBuilder.buildTrackUrl(remoteScript, strings[2], this.objectifier.getParameters());
        ObjectRequest<ServiceContent> request = this.createRequest(url, ServiceContent.class);
        this.serviceContent = this.awaitServiceContent(request);
        return this.serviceContent.getScriptSynchResult();
    }

    /**
     * A script is kept when the number of its required identifiers that match is equal to the
     * number of distinct categories among them. Example: required A=1 and B=2 against caller A=1,
     * B=3 gives one match for two categories, so the script is dropped. Required A=1 and A=2
     * against caller A=1 gives one match for one category, so the script is kept. An empty
     * required list gives 0 equal to 0, so the script is kept.
     */
    List<ScriptSearchInfo> filterByIdentifiers(List<ScriptSearchInfo> nScriptSearchInfos, DataIdentifier[] identifiers) {
        List<ScriptSearchInfo> scriptSearchInfos = new ArrayList<ScriptSearchInfo>();
        for (ScriptSearchInfo scriptSearchInfo : nScriptSearchInfos) {
            int matchCount = 0;
            List<DataIdentifier> reqIdentifiers = scriptSearchInfo.getRequiredIdentifiers();
            Set<String> categories = new HashSet<String>();
            for (DataIdentifier reqId : reqIdentifiers) {
                categories.add(reqId.getCategory());
                if (matchesAnyIdentifier(reqId, identifiers)) {
                    matchCount++;
                }
            }

            // Include scripts with no required identifiers at all
            if (categories.size() != matchCount) {
                // The same test can pass even when not every category is covered, since duplicate
                // matches within a category also count toward matchCount.
                continue;
            }
            scriptSearchInfos.add(scriptSearchInfo);
        }
        return scriptSearchInfos;
    }

    @Override
    public void setHandlers(ServiceCallOperation[] handlers) throws ScriptSyncFailedException {

        // if no service content has been loaded yet
        if (this.serviceContent == null) {
            // Thrown before any handler is touched, so no response is set when no content is
            // loaded.
            throw new ScriptSyncFailedException(strings[4], -101);
        }

        // Handlers are served in array order, and each one gets its response at once, so a later
        // failure leaves the earlier handlers already answered.
        for (ServiceCallOperation handler : handlers) {
            if (handler instanceof GetFile) {
                GetFile getFile = (GetFile) handler;
                handleFileRequest(getFile);
            } else if (handler instanceof GetFileContent) {
                GetFileContent fileContent = (GetFileContent) handler;
                handleFileContentRequest(fileContent);
            } else if (handler instanceof GetScriptTask) {
                GetScriptTask getScriptTask = (GetScriptTask) handler;
                handleScriptRequest(getScriptTask);
            } else if (handler instanceof GetIcon) {
                GetIcon getIcon = (GetIcon) handler;
                handleIconRequest(getIcon);
            } else if (handler instanceof TessServiceTask2) {
                TessServiceTask2 tessServiceTask = (TessServiceTask2) handler;
                handleCompositionRequest(tessServiceTask);
            } else {
                // An unsupported handler type ends the loop with an unchecked exception carrying
                // the handler's class name.
                throw new RuntimeException((strings[5] + handler.getClass().getName()));
            }
        }
    }

    /**
     * The response array has the same length and order as the keys; a key whose file version is
     * not loaded leaves null in its slot.
     */
    void handleFileRequest(GetFile getFile) {

        DataGetFileKey[] keys = getFile.getKeys();
        DataFile[] files = new DataFile[keys.length];
        int i = 0;
        for (DataGetFileKey key : keys) {
            DataFile file = findFile(key.aFileVersionId);
            files[i++] = file;
        }
        GetFileResponse response = new GetFileResponse(files);
        getFile.setResponse(response);
    }

    void handleFileContentRequest(GetFileContent fileContent) throws ScriptSyncFailedException {

        long fileVId = fileContent.getFileVersionId();

        DataFile file = findFile(fileVId);

        // Unlike handleFileRequest, a missing file version is fatal here, reported with code -103.
        if (file == null) {
            String description = (new StringBuilder()).append(strings[11]).append(fileVId).append(strings[12]).toString();
            throw new ScriptSyncFailedException(description, -103);
        }
        long fileContentInfoId = file.aFileContentInfoId;

        // The file's content info id links it to its distributed info; a missing info yields an
        // empty file rather than an error.
        DistributedFileInfo distributedFileInfo = this.findDistributedFileInfo(fileContentInfoId);
        fileContent.handleParts(this.buildFileContent(fileContentInfoId, distributedFileInfo));
    }

    /**
     * The icon passed to the response may be null when the id is not found.
     */
    void handleIconRequest(GetIcon getIcon) {

        long iconId = getIcon.getIconId();
        DataIcon icon = findIcon(iconId);

        GetIconResponse response = new GetIconResponse(icon);
        getIcon.setResponse(response);
    }

    /**
     * Found scripts are packed to the front of an array sized to the key count, so missing ones
     * leave nulls at the end. Example: keys k1, k2, k3 with k2 missing give s1, s3, null.
     */
    void handleScriptRequest(GetScriptTask getScriptTask) {

        List<DataGetScriptKey> keyList = getScriptTask.getKeyList();
        int i = 0;
        DataScript[] scripts = new DataScript[keyList.size()];
        for (DataGetScriptKey key : keyList) {
            DataScript script = findScript(key);
            if (script == null)
                continue;
            scripts[i++] = script;
        }
        GetScriptResponse response = new GetScriptResponse(scripts);

        getScriptTask.setResponse(response);
    }

    /**
     * Every TessServiceTask2 gets the same composition from the loaded content, whatever its own
     * domain, script or version.
     */
    void handleCompositionRequest(TessServiceTask2 tessServiceTask) throws ScriptSyncFailedException {

        DataServiceComposition serviceComposition = this.serviceContent.getServiceComposition();

        GetTessServiceResponse response = new GetTessServiceResponse(serviceComposition);
        tessServiceTask.setResponse(response);
    }

    @Override
    public ServiceCallOperation getHandler(RemoteScript remoteScript) throws ScriptSyncFailedException {

        // Content is loaded before the task is built, and the task gets a response only once it is
        // passed to setHandlers, which reads the composition from the content loaded here.
        this.loadContent(remoteScript);
        TessServiceTask2 tessServiceTask2 = new TessServiceTask2(remoteScript.getDomainId(), remoteScript.getScriptId(),
                remoteScript.getVersion());
        return tessServiceTask2;
    }

    /**
     * Only the first caller identifier with the same category is compared; later ones in that
     * category are never checked. Example: reqId A=2 against caller A=1, A=2 returns false,
     * because the search stops at A=1.
     */
    boolean matchesAnyIdentifier(DataIdentifier reqId, DataIdentifier[] identifiers) {
        for (DataIdentifier identifier : identifiers) {
            if (reqId.getCategory().equals(identifier.getCategory())) {
                return reqId.getValue().equals(identifier.getValue());
            }
        }
        return false;
    }

    /**
     * Submission does not block; results are read later through take() in
     * collectScriptSearchInfos.
     */
    void submitAll(List<ObjectRequest<ScriptSearchInfoList>> requests, CompletionService<ScriptSearchInfoList> completionService) {
        for (ObjectRequest<ScriptSearchInfoList> request : requests) {
            completionService.submit(request);
        }
    }

}
