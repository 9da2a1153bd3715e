/*
 * Builds RequestInfo records that describe a remote script, and UpdateServices results from a
 * ScriptUpdate. createInfo copies the session's fields and derives sorted tag and identifier lists
 * from its identifiers. When no version is given for a non-secure session, it looks one up
 * locally: from the product's file synchs for synched sessions, otherwise from stored
 * presentations. createResult calls createInfo for the update's primary and secondary scripts with
 * the update's version, and maps the update option to an UpdateState. Log texts and the category
 * names used for matching come from a string table built in the static initializer.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.localdb.LocalPresentations;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.LocalDbStore;
import com.sonyericsson.cs.ma3.core.service.Item;
import com.sonyericsson.cs.ma3.core.model.Source;
import com.sonyericsson.cs.ma3.core.service.UpdateServices;
import com.sonyericsson.cs.ma3.core.model.UpdateState;
import com.sonyericsson.cs.ma3.core.update.UpdateType;
import com.sonyericsson.cs.ma3.serviceclient.scripts.ScriptUpdate;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UpdateInfoBuilder {
    private static Logger log;
    /**
     * Holds log texts and the category names compared in findVersionFrom*, createInfo and
     * toIdentifierList; it is filled before any static method runs.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        UpdateInfoBuilder.log = LoggerFactory.getLogger();
    }

    // Removes the XOR mask from an entry of the string table
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5; an empty entry stays
        // empty.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static RequestInfo createInfo(RemoteScript session, String version) {
        boolean reversed = RequestInfo.reversed;
        String requestName = session.getName();
        String versionName = version;
        // An explicit version always wins. For a secure session a null version stays null, because
        // no local lookup runs.
        if ((version == null) && (!session.isSecure())) {
            UpdateInfoBuilder.log.debug(UpdateInfoBuilder.strings[7]);
            versionName = UpdateInfoBuilder.findVersionName(session);
        }
        DataIdentifier[] sessionIdentifiers = session.getIdentifiers();
        // Tags are the values of identifiers whose category matches strings[6], deduplicated and
        // sorted.
        List tags = UpdateInfoBuilder.collectCategoryValues(UpdateInfoBuilder.strings[6], sessionIdentifiers);
        List serviceIdentifiers = UpdateInfoBuilder.toIdentifierList(sessionIdentifiers);
        Source source = SourceMapper.toSource(session.getOrigin());
        String productName = session.getProductName();
        long lastSynched = session.getLastSynched();
        long modified = session.getModified();
        String age = session.getAge();
        boolean recommended = session.isRecommended();
        RequestInfo info = new RequestInfo(requestName, serviceIdentifiers, tags, source, productName, lastSynched, modified, age, recommended, session, versionName);
        if (reversed) {
            ErrorCodes.counter = ErrorCodes.counter + 1;
        }
        return info;
    }

    public static UpdateServices createResult(ScriptUpdate result) {
        List infos = new LinkedList();
        String updateVersion = result.getVersion();
        // Primary is added before secondary, so the list order is primary then secondary. If
        // neither is present the list is empty, but UpdateServices is still built with the version
        // and state. Both infos get the update's version, so createInfo skips its local lookup
        // unless that version is null.
        if (result.hasPrimaryScript()) {
            DataScriptListInfo script = result.getPrimaryScript();
            RequestInfo info = createInfo(new RemoteScript(script), updateVersion);
            info.setUpdateType(UpdateType.UPDATE);
            infos.add(info);
        }
        if (result.hasSecondaryScript()) {
            DataScriptListInfo script = result.getSecondaryScript();
            RequestInfo info = createInfo(new RemoteScript(script), updateVersion);
            info.setUpdateType(UpdateType.UPDATE_CONTENT_REFRESH);
            infos.add(info);
        }
        UpdateState updateState = toUpdateState(result.getUpdateOption());
        return new UpdateServices(infos, updateVersion, updateState);
    }

    static UpdateState toUpdateState(UpdateOption option) {
        // A null option makes this enum switch throw NullPointerException. REINSTALL maps to
        // product up to date, and any constant other than AVAILABLE and REINSTALL maps to UNKOWN.
        switch (option) {
            case AVAILABLE:
                return UpdateState.UPDATE_AVAILABLE;
            case REINSTALL:
                return UpdateState.PRODUCT_UP_TO_DATE;
            default:
                return UpdateState.UNKOWN;
        }
    }

    private static String findVersionName(RemoteScript session) {
        String relval = null;

        try {
            // Any SQLException from either lookup is logged as a warning and swallowed, so
            // createInfo goes on with a null version.
            if (session.isSynched()) {
                relval = UpdateInfoBuilder.findVersionFromSynch(session);
            } else {
                relval = UpdateInfoBuilder.findVersionFromPresentations(session);
            }
        } catch (SQLException e) {
            UpdateInfoBuilder.log.warn(ErrorCodes.EC_B5_05C, UpdateInfoBuilder.strings[4], e);
        }

        return relval;
    }

    private static String findVersionFromPresentations(RemoteScript session) throws SQLException {
        String version = null;
        DataFilePresentation[] presentations = LocalPresentations.getPresentations(session);
        for (DataFilePresentation presentation : presentations) {
            for (DataFileProperty property : presentation.aFileProperties) {
                // The first matching property fixes the version, and later matches are only
                // logged. For example, if presentations A with version v1 and B with v2 both carry
                // the category, the result is v1 and B is warned about. A presentation with two
                // matching properties also warns about itself.
                if (UpdateInfoBuilder.strings[2].equals(property.aFilePropertyCategoryName)) {
                    if (version == null) {
                        UpdateInfoBuilder.log.debug(new StringBuilder(UpdateInfoBuilder.strings[1]).append(presentation.aFileName)
                                .append(UpdateInfoBuilder.strings[0]).append(presentation.aFileVersionName).toString());
                        version = presentation.aFileVersionName;
                    } else {
                        UpdateInfoBuilder.log.warn(ErrorCodes.EC_B5_05C,
                                new StringBuilder(UpdateInfoBuilder.strings[3]).append(presentation.aFileName)
                                        .append(UpdateInfoBuilder.strings[0]).append(presentation.aFileVersionName).toString());
                    }
                }
            }
        }
        return version;
    }

    private static String findVersionFromSynch(RemoteScript session) throws SQLException {
        String version = null;
        LocalDbStore store = LocalDbManager.getInstance();
        // Files come from the product stored under the session's package id and package version.
        Iterator iterator = store.getProduct(session.getPackageId(), session.getPackageVersion())
                .getData().getFileSynchs().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Only the map values are used; each synch is resolved to its DataFile. "First" means
            // first in the map's iteration order.
            DataFile file = store.getFileBySynch((DataFileSynch) entry.getValue());
            DataFileProperty[] fileProperties = file.getFileProperties();
            for (DataFileProperty property : fileProperties) {
                String fileName = file.getFileName();
                if (UpdateInfoBuilder.strings[2].equals(property.aFilePropertyCategoryName)) {
                    if (version == null) {
                        UpdateInfoBuilder.log.debug(new StringBuilder(UpdateInfoBuilder.strings[1]).append(fileName)
                                .append(UpdateInfoBuilder.strings[0]).append(file.aFileVersionName).toString());
                        version = file.aFileVersionName;
                    } else {
                        UpdateInfoBuilder.log.warn(ErrorCodes.EC_B5_061,
                                new StringBuilder(UpdateInfoBuilder.strings[3]).append(fileName)
                                        .append(UpdateInfoBuilder.strings[0]).append(file.aFileVersionName).toString());
                    }
                }
            }
        }
        return version;
    }

    static List<Item> toIdentifierList(DataIdentifier[] sessionIdentifiers) {
        ArrayList relation = new ArrayList();
        // Keeps only identifiers whose category equals strings[5], ignoring case, each turned into
        // an Item of value and client description. Duplicates are kept, unlike in
        // collectCategoryValues.
        for (DataIdentifier sessionIdentifier : sessionIdentifiers) {
            if (UpdateInfoBuilder.strings[5].equalsIgnoreCase(sessionIdentifier.getCategory())) {
                String identifierValue = sessionIdentifier.getValue();
                String clientDescription = sessionIdentifier.aClientDescription;
                Item model = new Item(identifierValue, clientDescription);
                relation.add(model);
            }
        }
        // Sorting a raw list requires Item to be Comparable, otherwise this throws
        // ClassCastException.
        Collections.sort(relation);
        return relation;
    }

    static List<String> collectCategoryValues(String requiredCategory, DataIdentifier[] sessionIdentifiers) {
        ArrayList result = new ArrayList();
        for (DataIdentifier id : sessionIdentifiers) {
            // Example: with required category "c", identifiers (C,"b"), (c,"a"), (c,"b") and
            // (d,"z") give ["a","b"]. The match ignores case, the repeated "b" is dropped, and "z"
            // is in another category.
            if (requiredCategory.equalsIgnoreCase(id.aIdentifierCategory)) {
                String identifierValue = id.aIdentifierValue;
                // contains is a linear scan, so deduplication costs quadratic time in the number
                // of matches.
                if (!result.contains(identifierValue)) {
                    result.add(identifierValue);
                }
            }
        }
        // Natural String order is case-sensitive, so "B" sorts before "a".
        Collections.sort(result);
        return result;
    }
}
