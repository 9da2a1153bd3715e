/*
 * Builds a DataServiceComposition for a remote script. When the connection is available, it
 * fetches the composition from the data service and first checks that the user can still reach it;
 * if not, it deletes the local copy and throws. It then prunes configuration attributes the
 * script's class does not declare, downloads the attached files and stores the composition in the
 * local database as a SyncRequest. Offline, it reads that stored SyncRequest and rebuilds the
 * composition from it, so toLocalDbEntry and the offline constructor call must keep the same field
 * mapping.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.invoke.GroovyScriptLoader;
import com.sonyericsson.cs.ma.tess.service.ServiceLookup;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncSnapshot;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.execution.ScriptSyncException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.CompositionFetcher;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.validation.DataConfigurationFilter;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.core.net.ConnectionManager;
import com.sonyericsson.cs.net.server.ServerController;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.script.ScriptException;

/**
 * Loads a service composition and its attributes, from the data service when online and from
 * the local database otherwise.
 */
public class ServiceCompositionLoader {

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Passed as the tag argument when applyScriptAttributes logs a failure to load the script
     * class.
     */
    private static final String logTag;

    static {
        // The text is stored XOR-encoded with a five-value key and decoded once here.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is picked by position modulo 5, so index 7 gives 7 % 5 = 2 and key 8, and
            // the five keys repeat in order.
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 23;
                    break;
            }
            // XOR with the same key is its own inverse, so each character is decoded in place.
            chars[index] = (char) (chars[index] ^ key);
        }
        logTag = new String(chars).intern();
    }

    public static DataServiceComposition buildComposition(RemoteScript scriptInfo,
            DataService scriptDownloadClient, ProgressListener callback) throws SQLException,
            ServiceException, InterruptedException, MalformedURLException,
            ScriptFileIncompleteException, ScriptSyncException {

        // The same local database manager is used for the reads, deletions and the final
        // addProduct in both branches.
        LocalDbManager dataFileProviderInstance = LocalDbManager.getInstance();

        // Only the online branch uses this synchronizer, to download the attached files.
        ScriptSynchronizer scriptSynch = new ScriptSynchronizer(callback, scriptDownloadClient);
        ServerController connectionInterface = ConnectionManager.getInstance().getConnection();
        SyncRequest localEntry = null;
        DataServiceComposition dataComposition = null;
        // Online versus offline is decided once here; the two branches fill dataComposition from
        // different sources.
        if (connectionInterface.isAvailable()) {
            //we are currently online
            CompositionFetcher compositionFetcher = new CompositionFetcher(scriptDownloadClient);
            DataServiceComposition tempComposition = null;
            try {
                tempComposition = compositionFetcher.fetchComposition(scriptInfo);
                // A composition the local search no longer matches counts as withdrawn, so its
                // stored product entry is removed before the failure is reported.
                if (!isAccessible(tempComposition)) {
                    // The script is no longer accessible for the user
                    localEntry = dataFileProviderInstance.getProduct(
                            scriptInfo.getScriptId(),
                            scriptInfo.getDomainId()
                            );
                    dataFileProviderInstance.deleteProduct(localEntry.getOffset()); // remove the entry
                    throw new ScriptSyncException(
                            CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER);
                }
            } catch (ServiceException e) {
                // Only error code 2 removes the stored product version; any other ServiceException
                // raised in this block is still turned into the same ScriptSyncException.
                if (e.getErrorCode() == 2) {
                    dataFileProviderInstance.deleteProductVersion(scriptInfo.getScriptId(), scriptInfo.getDomainId());
                }
                throw new ScriptSyncException(
                                CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER);
            }
            // A new fetcher fetches the composition again, and every later step uses this second
            // result rather than tempComposition.
            compositionFetcher = new CompositionFetcher(scriptDownloadClient);
            DataServiceComposition tempDataServiceComposition = compositionFetcher
                            .fetchComposition(scriptInfo);

            // The service type text has its spaces removed and is upper-cased with the English
            // locale, so "Foo Bar" becomes "FOOBAR"; Enum.valueOf throws IllegalArgumentException
            // if no constant has that name.
            ServiceType servType = ServiceType.valueOf(
                    tempDataServiceComposition.getServiceType().replace(" ", "").toUpperCase(
                            Locale.ENGLISH));
            applyScriptAttributes(tempDataServiceComposition.getCode(),
                                  tempDataServiceComposition.getAttributes(),
                                  servType);
            Collection<DataFileSynchSecure> dataFiles = new ArrayList<DataFileSynchSecure>();
            for (DataFileSynch f : tempDataServiceComposition.getFileAttributes().values()) {
                // The cast requires every file attribute from the service to be a
                // DataFileSynchSecure, or it throws ClassCastException.
                DataFileSynchSecure df = (DataFileSynchSecure) f;
                dataFiles.add(df);
            }
            // Files are downloaded before the entry is stored, so if a download throws, no new
            // local entry is added.
            scriptSynch.synchFiles(dataFiles);
            // aValidFrom goes into the entry's position, which the offline branch passes back to
            // the composition constructor as its last argument.
            SyncRequest entry = toLocalDbEntry(
                    tempDataServiceComposition, tempDataServiceComposition.aValidFrom
                    );
            dataFileProviderInstance.addProduct(entry);
            dataComposition = tempDataServiceComposition;
        } else {
            //we are offline, so the composition is built from the local database
            localEntry = dataFileProviderInstance.getProduct(
                    scriptInfo.getScriptId(),
                    scriptInfo.getDomainId()
                    );

            // the local data keeps the service type as its ordinal where the end of validity would go
            ServiceType servType = ServiceType.values()[(int) localEntry.getVersion()];
            // The stored URI holds the script code, since toLocalDbEntry saves getCode() there.
            applyScriptAttributes(localEntry.getUri(),
                                  localEntry.getData().getAttributes(),
                                  servType);
            // The offline map is rebuilt from scratch; configuration attributes go in first, so a
            // file attribute with the same key replaces the configuration attribute.
            Map<String, com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute> attributes =
                new HashMap<String, com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute>();
            attributes.putAll(localEntry.getData().getAttributes());
            // the file attributes go into the same map as the configuration attributes
            for (Map.Entry<String, DataFileSynch> entry :
                 localEntry.getData().getFileSynchs().entrySet()) {
                attributes.put(entry.getKey(), new DataFileAttribute(entry.getValue()));
            }
            //now create a dataservice composition from this
            DataServiceComposition tempDataServiceComposition =
                    new DataServiceComposition(localEntry.getStartTime(),
                                               localEntry.getData().getRevision(),
                                               attributes,
                                               localEntry.getUri(),
                                               servType.name(),
                                               localEntry.getLabel(),
                                               localEntry.getMessage(), localEntry.getSize(),
                                               localEntry.getToken(), localEntry.isComplete(),
                                               localEntry.getRetryCount(), localEntry.isCancelled(),
                                               localEntry.getIdentifiers(),
                                               localEntry.getPosition());
            // Every value passed above comes from a SyncRequest field that toLocalDbEntry filled
            // from the matching composition field.
            dataComposition = tempDataServiceComposition;
        }

        return dataComposition;

    }

    /**
     * Sets configuration values to the script. Values whose keys the script's service class does
     * not declare are filtered out, so the script only gets relevant configuration attributes.
     * Nothing is filtered when the script class can't be resolved.
     *
     * @param code The script code.
     * @param values Configuration values to filter.
     * @param servType The service type of the script.
     */
    private static void applyScriptAttributes(
            String code,
            Map<String, DataConfigurationAttribute> values,
            ServiceType servType) {
        // The script code is compiled into a class so its declared configuration fields can be
        // looked up.
        GroovyScriptLoader res = new GroovyScriptLoader(code);
        Class<?> implClass = null;

        try {
            implClass = res.loadClass();
        } catch (ScriptException e) {
            // On a load failure the error is logged and the method returns without touching
            // values, so every attribute is kept.
            logger.error(ErrorCodes.EC_A3_037, logTag, e);
            return;
        }

        ServiceLookup b = new ServiceLookup(implClass);
        // Config field names for this service type are mapped to their fields, and
        // pruneUnknownKeys compares the keys of values with this map.
        Map<String, Field> keysPropMap =
                b.collectConfigFields(servType);
        DataConfigurationFilter f = new DataConfigurationFilter();
        f.pruneUnknownKeys(values, keysPropMap);
    }

    // The composition is accessible when exactly one script matches its identifiers.
    private static boolean isAccessible(DataServiceComposition composition) throws SQLException {
        DataIdentifier[] localIdentifiers = composition.getDataIdentifier();
        Map<String, String> userIdentifiers = new HashMap<String, String>();
        // If two identifiers share a category, the later one's value replaces the earlier in the
        // map.
        for (DataIdentifier ic : localIdentifiers) {
            userIdentifiers.put(ic.aIdentifierCategory, ic.aIdentifierValue);
        }
        List<Long> accessibleScripts = new ArrayList<Long>();
        Map<SyncRequest, DataProdIdentificationFormula> scripts =
                new HashMap<SyncRequest, DataProdIdentificationFormula>();
        DataProdIdentificationFormula formula = ProdIdentificationFormulaDao.loadFormula(composition
                .aPidfId);
        // The search is given a single candidate, the composition itself stored at position 0,
        // paired with the formula loaded for its aPidfId.
        scripts.put(toLocalDbEntry(composition, 0), formula);
        // Exactly one match means accessible; zero matches or more than one both return false.
        if (LocalDbManager.getInstance()
                .searchProducts(userIdentifiers, accessibleScripts, scripts, false).size() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies composition fields into SyncRequest fields whose names differ from their meaning, for
     * example aServiceId into the start time and aDomainId into the size; the offline branch of
     * buildComposition reads each one back under the same name.
     */
    private static SyncRequest toLocalDbEntry(
            DataServiceComposition compositionFromServer,
            long validFrom) {
        SyncSnapshot config = new SyncSnapshot();
        config.setRevision(compositionFromServer.aConfigurationId);
        config.setAttributes(compositionFromServer.getAttributes());
        SyncRequest entry = new SyncRequest();
        entry.setUri(compositionFromServer.getCode());
        entry.setData(config);
        entry.setStartTime(compositionFromServer.aServiceId);
        // The service type is stored as its ordinal, and the offline branch turns it back with
        // ServiceType.values(), so changing the order of ServiceType constants would make stored
        // entries resolve to the wrong type.
        entry.setVersion(ServiceType.valueOf(compositionFromServer.getServiceType().replace(" ", "")
                .toUpperCase(Locale.ENGLISH)).ordinal());
        entry.setMessage(compositionFromServer.aServiceDescription);
        entry.setSize(compositionFromServer.aDomainId);
        entry.setToken(compositionFromServer.aDomainName);
        entry.setLabel(compositionFromServer.aServiceName);
        entry.setComplete(compositionFromServer.aOnlineOnly);
        entry.setRetryCount(compositionFromServer.aPidfId);
        entry.setCancelled(compositionFromServer.aTestVersion);
        entry.setIdentifiers(compositionFromServer.getDataIdentifier());
        entry.setPosition(validFrom);
        return entry;
    }
}
