package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.ClassResolver;
import com.sonyericsson.cs.ma.tess.engine.binding.ServiceBinder;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.core.localdb.LocalDbScripts;
import com.sonyericsson.cs.ma3.core.localdb.extension.DataFileResolverProvider;
import com.sonyericsson.cs.ma3.core.localdb.extension.model.LocalScriptConfiguration;
import com.sonyericsson.cs.ma3.core.localdb.extension.model.LocalScriptEntry;
import com.sonyericsson.cs.ma3.core.localdb.extension.model.LocalServiceType;
import com.sonyericsson.cs.ma3.serviceclient.core.error.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.execution.ScriptSyncException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.CompositionFetcher;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.DataService;
import com.sonyericsson.cs.ma3.serviceclient.core.validation.DataConfigurationFilter;
import com.sonyericsson.cs.ma3.serviceclient.remote.RemoteScript;
import com.sonyericsson.cs.network.connection.ConnectionManager;
import com.sonyericsson.cs.network.connection.ConnectionState;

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

    private static final String logTag;

    static {
        // The text is stored XOR-encoded with a five-value key and decoded once here.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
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
            chars[index] = (char) (chars[index] ^ key);
        }
        logTag = new String(chars).intern();
    }

    public static DataServiceComposition buildComposition(RemoteScript scriptInfo,
            DataService scriptDownloadClient, ProgressListener callback) throws SQLException,
            ScriptSyncFailedException, InterruptedException, MalformedURLException,
            ScriptFileIncompleteException, ScriptSyncException {

        DataFileResolverProvider dataFileProviderInstance = DataFileResolverProvider.getInstance();

        ScriptSynchronizer scriptSynch = new ScriptSynchronizer(callback, scriptDownloadClient);
        ConnectionState connectionInterface = ConnectionManager.getInstance().getConnectionState();
        LocalScriptEntry localEntry = null;
        DataServiceComposition dataComposition = null;
        if (connectionInterface.isOnline()) {
            //we are currently online
            CompositionFetcher compositionFetcher = new CompositionFetcher(scriptDownloadClient);
            DataServiceComposition tempComposition = null;
            try {
                tempComposition = compositionFetcher.fetchComposition(scriptInfo);
                if (!isAccessible(tempComposition)) {
                    // The script is no longer accessible for the user
                    localEntry = dataFileProviderInstance.getEntry(
                            scriptInfo.getServiceId(),
                            scriptInfo.getDomainId()
                            );
                    dataFileProviderInstance.removeEntry(localEntry.getId()); // remove the entry
                    throw new ScriptSyncException(
                            CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER);
                }
            } catch (ScriptSyncFailedException e) {
                if (e.getErrorCode() == 2) {
                    dataFileProviderInstance.removeScript(scriptInfo.getServiceId(), scriptInfo.getDomainId());
                }
                throw new ScriptSyncException(
                                CoreMessages.ERROR_SYNCH_SCRIPT_NO_LONGER_ACCESSABLE_FOR_USER);
            }
            compositionFetcher = new CompositionFetcher(scriptDownloadClient);
            DataServiceComposition tempDataServiceComposition = compositionFetcher
                            .fetchComposition(scriptInfo);

            ServiceType servType = ServiceType.valueOf(
                    tempDataServiceComposition.getServiceType().replace(" ", "").toUpperCase(
                            Locale.ENGLISH));
            applyScriptAttributes(tempDataServiceComposition.getCode(),
                                  tempDataServiceComposition.getAttributes(),
                                  servType);
            Collection<DataFileSynchSecure> dataFiles = new ArrayList<DataFileSynchSecure>();
            for (DataFileSynch f : tempDataServiceComposition.getFileAttributes().values()) {
                DataFileSynchSecure df = (DataFileSynchSecure) f;
                dataFiles.add(df);
            }
            scriptSynch.synchFiles(dataFiles);
            LocalScriptEntry entry = toLocalDbEntry(
                    tempDataServiceComposition, scriptInfo.getValidFrom(), scriptInfo.getValidTo()
                    );
            dataFileProviderInstance.storeEntry(entry);
            dataComposition = tempDataServiceComposition;
        } else {
            //we are offline, so the composition is built from the local database
            localEntry = dataFileProviderInstance.getEntry(
                    scriptInfo.getServiceId(),
                    scriptInfo.getDomainId()
                    );

            ServiceType servType = ServiceType.valueOf(
                    localEntry.getServiceType().getStringRepresentation().replace(" ", "")
                    .toUpperCase(Locale.ENGLISH));
            applyScriptAttributes(localEntry.getCode(),
                                  localEntry.getConfiguration().getAttributes(),
                                  servType);
            Map<String, com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute> attributes =
                new HashMap<String, com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute>();
            attributes.putAll(localEntry.getConfiguration().getAttributes());
            // the file attributes go into the same map as the configuration attributes
            for (Map.Entry<String, DataFileSynch> entry :
                 localEntry.getConfiguration().getFileAttributes().entrySet()) {
                attributes.put(entry.getKey(), new DataFileAttribute(entry.getValue()));
            }
            //now create a dataservice composition from this
            DataServiceComposition tempDataServiceComposition =
                    new DataServiceComposition(localEntry.getServiceId(),
                                               localEntry.getConfiguration().getConfigurationId(),
                                               attributes,
                                               localEntry.getCode(),
                                               localEntry.getServiceType().getStringRepresentation(),
                                               localEntry.getServiceName(),
                                               localEntry.getServiceDescription(), localEntry.getDomainId(),
                                               localEntry.getDomainName(), localEntry.isOnlineOnly(),
                                               localEntry.getPidfId(), localEntry.isTestVersion(),
                                               localEntry.getDataIdentifier(),
                                               localEntry.getValidFrom());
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
        ClassResolver res = new ClassResolver(code);
        Class<?> implClass = null;

        try {
            implClass = res.resolveClass();
        } catch (ScriptException e) {
            logger.error(ErrorCodes.EC_A3_037, logTag, e);
            return;
        }

        ServiceBinder b = new ServiceBinder(implClass);
        Map<String, DataConfigurationAttribute> keysPropMap =
                b.getConfigurationAttributes(servType);
        DataConfigurationFilter f = new DataConfigurationFilter();
        f.pruneUnknownKeys(values, keysPropMap);
    }

    // The composition is accessible when exactly one script matches its identifiers.
    private static boolean isAccessible(DataServiceComposition composition) throws SQLException {
        DataIdentifier[] localIdentifiers = composition.getDataIdentifier();
        Map<String, String> userIdentifiers = new HashMap<String, String>();
        for (DataIdentifier ic : localIdentifiers) {
            userIdentifiers.put(ic.aIdentifierCategory, ic.aIdentifierValue);
        }
        List<Long> accessibleScripts = new ArrayList<Long>();
        Map<LocalScriptEntry, DataProdIdentificationFormula> scripts =
                new HashMap<LocalScriptEntry, DataProdIdentificationFormula>();
        DataProdIdentificationFormula formula = LocalDbScripts.getFormula(composition
                .getPidfId());
        scripts.put(toLocalDbEntry(composition, 0, 0), formula);
        if (DataFileResolverProvider.getInstance()
                .findAccessibleScripts(userIdentifiers, accessibleScripts, scripts, false).size() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private static LocalScriptEntry toLocalDbEntry(
            DataServiceComposition compositionFromServer,
            long validFrom, long validTo) {
        LocalScriptConfiguration config = new LocalScriptConfiguration();
        config.setConfigurationId(compositionFromServer.getConfigurationId());
        config.setAttributes(compositionFromServer.getAttributes());
        LocalScriptEntry entry = new LocalScriptEntry();
        entry.setCode(compositionFromServer.getCode());
        entry.setConfiguration(config);
        entry.setServiceId(compositionFromServer.getServiceId());
        entry.setServiceType(LocalServiceType.getServiceType(
                compositionFromServer.getServiceType()));
        entry.setServiceDescription(compositionFromServer.getServiceDescription());
        entry.setDomainId(compositionFromServer.getDomainId());
        entry.setDomainName(compositionFromServer.getDomainName());
        entry.setServiceName(compositionFromServer.getServiceName());
        entry.setOnlineOnly(compositionFromServer.isOnlineOnly());
        entry.setPidfId(compositionFromServer.getPidfId());
        entry.setTestVersion(compositionFromServer.isTestVersion());
        entry.setDataIdentifier(compositionFromServer.getDataIdentifier());
        entry.setValidFrom(validFrom);
        entry.setValidTo(validTo);
        return entry;
    }
}
