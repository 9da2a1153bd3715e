/*
 * Saves, loads and deletes scripts in the local database over JDBC, taking every SQL text, log
 * text and the date pattern from a static string table by fixed index. Saving runs through
 * insertScript, which writes the script, its rows, row parameters, file synch entries and
 * identifiers, after which deleteRows removes other stored versions. Loading groups identifier
 * rows by internal content id and turns each id into a ScriptHolder through loadScriptDetails,
 * which sorts each stored row into a sub-script, file, icon or plain row. Deletion runs through
 * deleteScriptTree and deleteTreeRecursive, which call each other to follow scripts referenced by
 * string parameters. Writers synchronize on the class monitor and on getLock(), while
 * loadAllScripts and purgeAll take read and write locks from DbLockManager.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.product.ident.ProductIdent;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds all script related database services.
 */
public class ScriptRepository extends LocalDbBase {

    /** String table, XOR-encoded in the class file and decoded at class load. */
    private static final String[] strings;

    static {
        // Every entry is read elsewhere by its fixed index, as query text, as a query fragment, as
        // a log text or as the date pattern, so reordering, inserting or removing an entry
        // silently changes what those methods run. Index 96, read by the date format below, is the
        // highest index used.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Decoding fills a separate array, and the final field is assigned only once that array is
        // complete.
        String[] decoded = new String[encoded.length];
        // Entries are decoded independently, and each starts its key cycle at position zero.
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // This block runs before the dateFormat initializer because static initializers run in
        // source order; if the field were declared or assigned after it, reading strings[96] there
        // would throw a NullPointerException during class loading.
        strings = decoded;
    }

    /**
     * One logger shared by all the static methods of the class.
     */
    private static final Logger log = LoggerFactory.getLogger();

    /** Returned when a searched id was not found. */
    public static final int NOT_FOUND = -1;
    /** Used for lookup of script id without regards to version. */
    public static final int ANY_VERSION = -2;
    /** Used for lookup of script id without regards to sub-script. */
    public static final int NO_SUB_SCRIPT = -3;

    /**
     * One shared formatter; SimpleDateFormat keeps mutable state, which is why formatDate locks on
     * it before every use.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(strings[96]);
    public static int deleteCounter;

    /**
     * Reverses the table encoding by XOR-ing each character with one of five fixed keys chosen by
     * its position, so the keys repeat every five characters. The result is interned, so equal
     * decoded texts share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Only the position modulo 5 selects the key, so positions 0, 5 and 10 all use the
            // same key.
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 30;
                    break;
            }
            // Because XOR is its own inverse, applying the same key again restores the input
            // character.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Inserts a serverScript into the database, overwriting the existing version if necessary. The other
     * versions of the same script are deleted except the touched one.
     *
     * @param theScript the freshly loaded serverScript.
     * @param theExistingVersionId the existing version of the script in the
     *            database.
     * @throws SQLException On database error.
     */
    public static int saveScript(final DataScript theScript, final int theExistingVersionId) throws SQLException {
        // Source value 2 is the same value that loadScriptsByIdentifiers and loadAllScripts bind
        // as their first query parameter. The id returned is either the new internal id or, when
        // this exact version is already stored, the existing one, and deleteRows then deletes each
        // internal id its query returns for that id, server script id and domain.
        int theScriptId = insertScript(theScript, 2, theExistingVersionId);
        log.debug(strings[28] + theScript.aScriptName + "");
        deleteRows(theScriptId, theScript.aScriptId, theScript.aDomainId);
        return theScriptId;
    }

    /**
     * Inserts script.
     *
     * @param theScript holds the script fetched online
     * @param theSource
     * @param theExistingVersionId
     * @return the id of the inserted server script.
     * @throws SQLException
     */
    private static synchronized int insertScript(final DataScript theScript, final int theSource,
            final int theExistingVersionId) throws SQLException {
        // Make sure we don't insert already existing scriptversions.
        int newScriptVersion = findScriptId(theScript.aScriptId, theScript.aDomainId,
                theScript.aVersionNumber, theScript.aScriptLastUpdated);

        // A match on server id, domain, version number and last updated time means nothing is
        // written and theExistingVersionId is ignored, so saving the same version twice is
        // harmless and yields the same id.
        if (newScriptVersion != NOT_FOUND) {
            log.info(strings[90] + theScript.aScriptName + strings[85]);
            return newScriptVersion;
        }

        // The texts are chosen here but only prepared inside the lock; selectBaseSynch uses the
        // same query as findDomainId, which returns the server script id and domain id of a stored
        // script.
        String insertScript = strings[88];
        String insertRow = strings[91];
        String insertRowParam = strings[94];
        String insertSynch = strings[95];
        String selectBaseSynch = strings[31];

        // Every statement starts as null outside the try, so the finally block can hand each one
        // to DbUtils.close whether or not it was ever prepared.
        PreparedStatement scriptStmt = null;
        PreparedStatement rowStmt = null;
        PreparedStatement paramStmt = null;
        PreparedStatement synchStmt = null;
        PreparedStatement identifierStmt = null;
        PreparedStatement synchSelect = null;
        ResultSet rs = null;

        try {
            // The method is already synchronized on the class; this block also holds the shared
            // getLock() object for every insert and every getLastInsertId call, so other code that
            // synchronizes on that lock cannot run statements between an insert and the id read
            // that follows it.
            synchronized (getLock()) {
                scriptStmt = getConnection().prepareStatement(insertScript);
                rowStmt = getConnection().prepareStatement(insertRow);
                paramStmt = getConnection().prepareStatement(insertRowParam);
                synchStmt = getConnection().prepareStatement(insertSynch);

                // Parameters 1 to 17 must follow the column order of the insert text at
                // strings[88]; adding or moving a column means changing both in step.
                scriptStmt.setLong(1, theScript.aScriptId);
                scriptStmt.setInt(2, theScript.aVersionNumber);
                scriptStmt.setLong(3, theScript.aScriptLastUpdated);
                scriptStmt.setString(4, theScript.aScriptName);
                scriptStmt.setLong(5, theScript.aMinAppVersion);
                scriptStmt.setString(6, theScript.aClientDescription);
                scriptStmt.setBoolean(7, theScript.aOnlineOnly);
                scriptStmt.setBoolean(8, theScript.aSendFeedback);
                scriptStmt.setString(9, theScript.aExcecutionExpression);
                scriptStmt.setLong(10, theScript.aProductFormulaId);
                scriptStmt.setString(11, theScript.aDomainName);

                // A null service name is replaced by a default text from the table, so the stored
                // content type is never null.
                String contentType = theScript.aServiceName;
                if (contentType == null) {
                    contentType = strings[86];
                }
                scriptStmt.setString(12, contentType);
                scriptStmt.setBoolean(13, theScript.aIsTestScript);
                scriptStmt.setLong(14, theScript.aDomainId);
                scriptStmt.setLong(15, theSource);
                scriptStmt.setLong(16, theScript.aServiceCreatedDate);
                scriptStmt.setLong(17, theScript.aServiceLastModifiedDate);
                scriptStmt.execute();

                // This internal id of the new script links every row, synch entry and identifier
                // written below, and it is the value the method returns.
                int scriptId = getLastInsertId();
                // Parameter 1 is bound once before the loop; each pass only rebinds parameters 2
                // to 9, so every row points to the same script.
                rowStmt.setInt(1, scriptId);
                // aScriptRows must not be null; an empty array stores the script with no rows.
                for (int i = 0; i < theScript.aScriptRows.length; i++) {
                    rowStmt.setString(2, theScript.aScriptRows[i].aScriptRowName);
                    rowStmt.setString(3, theScript.aScriptRows[i].aDisplayText);
                    rowStmt.setLong(4, theScript.aScriptRows[i].aRowNumber);
                    rowStmt.setBoolean(5, theScript.aScriptRows[i].aExitOnError);
                    rowStmt.setString(6, theScript.aScriptRows[i].aScriptMethodName);

                    // Column 7 holds either the sub-script id or SQL NULL, and loadScriptDetails
                    // reads that column first to decide whether a stored row is a sub-script row.
                    boolean isScriptRefRow = theScript.aScriptRows[i] instanceof DataScriptRowWithSubScript;
                    if (isScriptRefRow) {
                        rowStmt.setLong(7, ((DataScriptRowWithSubScript)theScript.aScriptRows[i]).aSubScriptId);
                    } else {
                        rowStmt.setNull(7, Types.NUMERIC);
                    }

                    // A file row sets the column 8 flag that loadScriptDetails tests, and also
                    // writes a synch entry before the row itself is inserted.
                    boolean isFileRow = theScript.aScriptRows[i] instanceof DataScriptRowWithFile;
                    if (isFileRow) {
                        DataScriptRowWithFile fileRow = (DataScriptRowWithFile)theScript.aScriptRows[i];
                        rowStmt.setBoolean(8, true);
                        log.info(strings[93] + fileRow.aDataFileSynch.aFileVersionId + strings[89]
                                + formatDate(fileRow.aDataFileSynch.aFileLastUpdated) + strings[89]
                                + formatDate(fileRow.aDataFileSynch.aFileVersionLastUpdated));

                        // When another stored version exists, the synch entry's first key is that
                        // existing id and parameters 6 and 7 are the server script id and domain
                        // id copied from it; otherwise the new id and the incoming script's own
                        // ids are used.
                        if (theExistingVersionId != NOT_FOUND) {
                            synchStmt.setInt(1, theExistingVersionId);
                            synchSelect = getConnection().prepareStatement(selectBaseSynch);
                            synchSelect.setInt(1, theExistingVersionId);
                            rs = synchSelect.executeQuery();
                            rs.next();
                            synchStmt.setLong(6, rs.getLong(1));
                            synchStmt.setLong(7, rs.getLong(2));
                        } else {
                            synchStmt.setInt(1, scriptId);
                            synchStmt.setLong(6, theScript.aScriptId);
                            synchStmt.setLong(7, theScript.aDomainId);
                        }
                        // Parameters 1, 2 and 3 are the three keys findFileSynch binds later
                        // (referencing script, this script id, row number), so loading finds the
                        // entry by the same values.
                        synchStmt.setInt(2, scriptId);
                        synchStmt.setLong(3, fileRow.aRowNumber);
                        // LocalFileStore.findFileId turns the file synch data into the local file
                        // id stored with the entry.
                        synchStmt.setInt(4, LocalFileStore.findFileId(fileRow.aDataFileSynch));
                        synchStmt.setLong(5, fileRow.aDataFileSynch.aFileId);
                        synchStmt.setInt(8, fileRow.aDataFileSynch.aFileReleaseStatus);
                        synchStmt.execute();
                    } else {
                        rowStmt.setBoolean(8, false);
                    }

                    // Column 9 holds the icon id or SQL NULL; loadScriptDetails tests it only for
                    // rows that are neither sub-script nor file rows.
                    if (theScript.aScriptRows[i] instanceof DataScriptRowWithIcon) {
                        rowStmt.setLong(9, ((DataScriptRowWithIcon)theScript.aScriptRows[i]).aIconId);
                    } else {
                        rowStmt.setNull(9, Types.BIGINT);
                    }
                    rowStmt.execute();

                    // This call must follow rowStmt.execute: the synch insert for a file row ran
                    // before the row insert, so at this point the last inserted id is the row's,
                    // and each parameter is linked to the row just written.
                    paramStmt.setInt(1, getLastInsertId()); // Get a new table id.
                    // A null or empty parameter array writes no parameter records for this row.
                    if (theScript.aScriptRows[i].aScriptRowParameters != null
                            && theScript.aScriptRows[i].aScriptRowParameters.length > 0) {
                        for (int sp = 0; sp < theScript.aScriptRows[i].aScriptRowParameters.length; sp++) {
                            paramStmt.setString(2, theScript.aScriptRows[i].aScriptRowParameters[sp].aParamName);
                            paramStmt.setString(3, theScript.aScriptRows[i].aScriptRowParameters[sp].aParamValue);

                            paramStmt.execute();
                        }
                    }
                }

                // Identifiers are written only when no other version exists or the existing id
                // equals the new one; when a different existing version is being replaced, the new
                // id gets no identifier records here.
                if (theExistingVersionId == NOT_FOUND
                        || theExistingVersionId == scriptId) {
                    log.info(strings[87]);

                    // A null or empty identifier array skips the identifier insert entirely, and
                    // its statement is then never prepared.
                    if (theScript.aIdentifiers != null && theScript.aIdentifiers.length > 0) {
                        String identifierInsert = strings[92];
                        identifierStmt = getConnection().prepareStatement(identifierInsert);

                        DataIdentifier[] ids = theScript.getIdentifiers();
                        for (DataIdentifier id : ids) {
                            identifierStmt.setInt(1, scriptId);
                            identifierStmt.setString(2, id.getCategory());
                            identifierStmt.setString(3, id.getValue());
                            identifierStmt.setString(4, id.aClientDescription);
                            identifierStmt.execute();
                        }
                    }
                }

                // Returning inside the synchronized block still runs the finally block, so all
                // statements are closed after the lock is released.
                return scriptId;
            }
        } finally {
            // Statements that were never prepared are still null here, such as identifierStmt when
            // there are no identifiers, or synchSelect when there was no existing version.
            DbUtils.close(scriptStmt);
            DbUtils.close(rowStmt);
            DbUtils.close(paramStmt);
            DbUtils.close(synchStmt);
            DbUtils.close(identifierStmt);
            DbUtils.close(synchSelect);
            DbUtils.close(rs);
        }
    }

    /**
     * Checks for a scriptId matching the parameters.
     *
     * @param theScriptId The server script id.
     * @param theDomainId The domain id.
     * @param theVersion The version number.
     * @param theLastUpdated The last updated time.
     * @return True if the serverScript exists.
     * @throws SQLException On database error.
     */
    public static boolean scriptExists(final long theScriptId, final long theDomainId,
            final long theVersion, final long theLastUpdated) throws SQLException {
        // -1 is the value of NOT_FOUND, the result findScriptId gives when no row matches.
        if (findScriptId(theScriptId, theDomainId, theVersion, theLastUpdated) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Finds the internal content id for a script.
     *
     * @param theScriptId the server script id.
     * @param theDomainId the domain id.
     * @param theVersion the version number.
     * @param theLastUpdated the last updated time.
     * @return the internal content id or <code>-1</code> if the script is not found.
     * @throws SQLException On database error.
     */
    public static int findScriptId(final long theScriptId, final long theDomainId, final long theVersion,
            final long theLastUpdated) throws SQLException {
        // The version is cast to int before binding, so a value outside the int range wraps; for
        // example 4294967297 is bound as 1. Only the first column of the first row is returned, so
        // if several rows match, which id comes back depends on the row order of the query.
        String select = strings[0];
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(select);
            ps.setLong(1, theScriptId);
            ps.setLong(2, theDomainId);
            ps.setInt(3, (int)theVersion);
            ps.setLong(4, theLastUpdated);
            rs = ps.executeQuery();
            if (!rs.next()) {
                return NOT_FOUND;
            }
            return rs.getInt(1);
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
    }

    /**
     * Finds a script by identifier.
     *
     * @param theIdentifiers list of identifiers.
     * @param theIgnoreIds list that will contain all script-instance ids where a load attempt has been made. Might be
     *            null.
     * @return a list of ScriptHolder objects.
     * @throws SQLException On database error.
     */
    public static ArrayList<ScriptHolder> loadScriptsByIdentifiers(final Collection<ProductIdent> theIdentifiers,
            final ArrayList<Integer> theIgnoreIds) throws SQLException {
        // Results come back in the order that EntryOrdering gives the found ids, not in database
        // order.
        ArrayList<ScriptHolder> results = new ArrayList<ScriptHolder>();

        // The fragments are appended in the same order as in loadAllScripts; the only difference
        // is the optional exclusion list placed before the final fragment.
        StringBuilder query = new StringBuilder();
        query.append(strings[11]);
        query.append(strings[12]);
        query.append(strings[13]);
        query.append(strings[15]);
        query.append(strings[23]);
        query.append(strings[18]);
        query.append(strings[24]);
        query.append(strings[10]);
        query.append(strings[21]);
        query.append(strings[9]);
        query.append(strings[17]);
        query.append(strings[19]);

        // The ignored ids are written into the SQL text itself rather than bound as parameters;
        // each goes through intValue, so only an integer's digits and sign enter the query. A null
        // or empty list adds nothing.
        if (theIgnoreIds != null && theIgnoreIds.size() > 0) {
            query.append(strings[22]);
            for (int i = 0; i < theIgnoreIds.size(); i++) {
                query.append(theIgnoreIds.get(i).intValue());
                if (i < theIgnoreIds.size() - 1) {
                    query.append("");
                }
            }
            query.append("");
        }

        query.append(strings[20]);

        log.debug(strings[14]);
        PreparedStatement scriptStmt = null;
        ResultSet rs = null;
        try {
            // Fetch ids
            scriptStmt = getConnection().prepareStatement(query.toString());
            // Parameter 1 is bound to the same source value that saveScript passes to
            // insertScript.
            scriptStmt.setLong(1, 2);

            rs = scriptStmt.executeQuery();

            // Group identifiers by content id
            HashMap<Integer, IdentifierSet> numberIdentifiers = new HashMap<Integer, IdentifierSet>();
            // Each result row carries the internal content id, an identifier's category, value and
            // description, and an instance id, and rows are grouped by content id.
            while (rs.next()) {
                int contentId = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long scriptInstanceId = rs.getLong(5);

                IdentifierSet identifierWithPrimary = numberIdentifiers.get(contentId);
                // The loop body runs at most once: it makes the set the first time a content id
                // appears, and the instance id of that first row is the one kept.
                while (identifierWithPrimary == null) {
                    identifierWithPrimary = new IdentifierSet(contentId, scriptInstanceId);
                    numberIdentifiers.put(new Integer(contentId), identifierWithPrimary);
                }
                // A row with a null value still creates the set, so a script with no identifiers
                // is still listed, but it adds no identifier; loadAllScripts checks the category
                // instead.
                if (value != null) {
                    DataIdentifier identifier = new DataIdentifier(category, value, clientDescription);
                    identifierWithPrimary.addIdentifier(identifier);
                }
            }

            // sort identifier-rows by the ordering of the main list
            ArrayList<IdentifierSet> values = new ArrayList<IdentifierSet>();
            values.addAll(numberIdentifiers.values());
            EntryOrdering ordering = new EntryOrdering(theIdentifiers);
            // The integers returned by mapPositions are used directly as internal ids for
            // loadScript.
            List<Integer> mappedIndices = ordering.mapPositions(values);
            if (mappedIndices.size() > 0) {
                for (Integer index : mappedIndices) {
                    try {
                        // The same id is passed for both arguments, so inside loadScriptDetails it
                        // also arrives as theDomainId, the id that deleteScriptTree removes when a
                        // sub-script reference cannot be resolved. The identifiers gathered above
                        // are not attached to the holder here.
                        results.add(loadScript(index, index, true));
                    } catch (LocalDbException e) {
                        // A LocalDbException only skips this script, and the remaining ids are
                        // still loaded.
                        log.info(ErrorCodes.EC_B4_021, strings[16], e);
                    }
                    // The id is recorded whether or not loading worked, so a caller that passes
                    // the same list again excludes it from the next query.
                    if (theIgnoreIds != null) {
                        theIgnoreIds.add(new Integer(index));
                    }
                }
            }
        } finally {
            // The statement is closed before its result set here; the result set is closed only
            // after the statement.
            DbUtils.close(scriptStmt);
            DbUtils.close(rs);
        }

        return results;
    }

    /**
     * Load all scripts from db.
     *
     * @return List of loaded scripts.
     * @throws SQLException
     *             On database error.
     */
    public static ArrayList<ScriptHolder> loadAllScripts() throws SQLException {
        // Returns one holder for each internal id the grouped query yields, with identifiers
        // attached; ids whose loading fails are logged and left out.
        StringBuilder selectSynchQuery = new StringBuilder();
        final ArrayList<ScriptHolder> allScripts = new ArrayList<ScriptHolder>();

        selectSynchQuery.append(strings[11]);
        selectSynchQuery.append(strings[12]);
        selectSynchQuery.append(strings[13]);
        selectSynchQuery.append(strings[15]);
        selectSynchQuery.append(strings[23]);
        selectSynchQuery.append(strings[18]);
        selectSynchQuery.append(strings[24]);
        selectSynchQuery.append(strings[10]);
        selectSynchQuery.append(strings[21]);
        selectSynchQuery.append(strings[9]);
        selectSynchQuery.append(strings[17]);
        selectSynchQuery.append(strings[19]);
        selectSynchQuery.append(strings[20]);

        PreparedStatement selectSynch = null;
        ResultSet rs = null;

        // The read lock is held for the query and every load, and is released in the finally block
        // before the statements are closed; purgeAll takes the write lock from the same manager to
        // delete scripts.
        ReentrantReadWriteLock.ReadLock lock = DbLockManager.getReadLock();
        // The lock is taken before the try, so unlock in the finally block only runs once the lock
        // is actually held.
        lock.lock();

        try {

            selectSynch = getConnection().prepareStatement(selectSynchQuery.toString());
            selectSynch.setLong(1, 2);

            rs = selectSynch.executeQuery();

            // Group identifiers by content id
            Hashtable<Integer, IdentifierSet> numberIdentifiers = new Hashtable<Integer, IdentifierSet>();
            while (rs.next()) {
                int contentId = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long instanceId = rs.getLong(5);
                IdentifierSet identifierWithPrimaryId = numberIdentifiers.get(new Integer(contentId));
                // As in loadScriptsByIdentifiers, the body runs at most once per content id and
                // keeps the first row's instance id.
                while (identifierWithPrimaryId == null) {
                    identifierWithPrimaryId = new IdentifierSet(contentId, instanceId);
                    numberIdentifiers.put(new Integer(contentId), identifierWithPrimaryId);
                }
                // Rows with a null category create the set but add no identifier, so scripts
                // without identifiers are still loaded.
                if (category != null) {
                    DataIdentifier identifier = new DataIdentifier(category, value, clientDescription);
                    identifierWithPrimaryId.addIdentifier(identifier);
                }
            }

            ArrayList<IdentifierSet> values = new ArrayList<IdentifierSet>();
            values.addAll(numberIdentifiers.values());
            Iterator<IdentifierSet> iter = values.iterator();
            while (iter.hasNext()) {
                IdentifierSet identifierSet = iter.next();
                // getKind's result is used as the internal id, passed for both loadScript
                // arguments as in loadScriptsByIdentifiers.
                int id = identifierSet.getKind();
                try {
                    ScriptHolder holder = loadScript(id, id, true);
                    DataIdentifier[] identifiers = identifierSet.toIdentifierArray();
                    // Unlike loadScriptsByIdentifiers, the identifiers from this query replace the
                    // empty array that loadScriptDetails gives each holder.
                    holder.setIdentifiers(identifiers);
                    allScripts.add(holder);
                } catch (LocalDbException e) {
                    // A failed load is logged and skipped, so one broken script does not stop the
                    // others being loaded.
                    log.info(ErrorCodes.EC_B4_022, strings[82], e);
                }
            }

        } finally {
            // Unlocking comes first, so the lock is released even if closing a statement or result
            // set fails.
            lock.unlock();
            DbUtils.close(selectSynch);
            DbUtils.close(rs);
        }
        return allScripts;

    }

    /**
     * Fetches all file presentations from the database for the specified script.
     *
     * @param theHolder
     * @return the presentations if present or a zero length array otherwise.
     * @see LocalFileStore
     */
    public static DataFilePresentation[] loadFilePresentations(final ScriptHolder theHolder) throws SQLException {
        // Result rows with a null or empty locale are skipped, and each remaining row makes one
        // presentation.
        String selectPresentations = strings[80];

        int id;
        // A holder with a server key must be turned into the internal id through its four key
        // values; otherwise its content id is used directly.
        if (theHolder.hasServerKey()) {
            // The int id has to be found from the server key:
            id = findScriptId(theHolder.getScriptId(), theHolder.getDomainId(), theHolder.getVersionNumber(),
                    theHolder.getLastUpdated());
        } else {
            id = theHolder.getContentId();
        }

        // An unknown script gives an empty array rather than null, so callers can iterate the
        // result without a null check.
        if (id == NOT_FOUND) {
            log.debug(ErrorCodes.EC_B4_023, strings[81]);
            return new DataFilePresentation[0];
        }

        ArrayList<DataFilePresentation> presentations = new ArrayList<DataFilePresentation>();

        PreparedStatement selectStmt = null;
        ResultSet rs = null;
        try {
            selectStmt = getConnection().prepareStatement(selectPresentations);
            selectStmt.setInt(1, id);
            rs = selectStmt.executeQuery();
            // Columns are read by position: 1 is the file id, 2 the locale, 3 to 7 file name,
            // description, type tag, format tag and version name, 8 content length, 9 release
            // status.
            while (rs.next()) {
                String localeName = rs.getString(2);
                if (localeName == null || localeName.length() <= 0) {
                    continue;
                }
                int fileId = rs.getInt(1);

                // File properties are loaded by another query for each presentation row.
                DataFileProperty[] fileProps = LocalFileStore.loadFileProperties(fileId);

                String fileName = rs.getString(3);
                String description = rs.getString(4);
                String typeTag = rs.getString(5);
                String formatTag = rs.getString(6);
                String versionName = rs.getString(7);
                long contentLength = rs.getLong(8);
                int releaseStatus = rs.getInt(9);
                rs.getString(10);

                // Every presentation gets the holder's script reference rather than a value read
                // from the row.
                DataFilePresentation presentation = new DataFilePresentation(theHolder.getScriptReference(),
                        localeName, fileName, description, typeTag, formatTag, versionName, releaseStatus, fileProps,
                        contentLength);
                presentations.add(presentation);
            }

            // The array has exactly as many entries as rows kept; if every row is skipped it is
            // empty.
            DataFilePresentation[] pres = new DataFilePresentation[presentations.size()];
            presentations.toArray(pres);
            return pres;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(selectStmt);
        }

    }

    /**
     * @param theScriptId
     * @param theVersionNumber
     * @param theIsIdOnlyFlag to indicate database field to select
     * @return the loaded script holder.
     * @throws LocalDbException
     */
    private static ScriptHolder loadScript(final int theScriptId, final int theVersionNumber,
            final boolean theIsIdOnlyFlag) throws SQLException, LocalDbException {
        // findLastUpdated's result, -1 when no row exists, is passed as theScriptVersionId, and
        // the version argument goes in as theDomainId. Version and last-updated are passed as 0
        // because with isIntId set to true only the int id is bound.
        long lastUpdated = findLastUpdated(theScriptId);
        return loadScriptDetails(theScriptId, lastUpdated, theVersionNumber, 0, 0, true, theIsIdOnlyFlag);
    }

    /**
     * Loads serverScript from database.
     *
     * @param theScriptId the server script id.
     * @param theScriptVersionId
     * @param theDomainId the domain id.
     * @param theVersion the version number.
     * @param theLastUpdated the last updated time.
     * @param theIsIdOnlyFlag to indicate database field to select
     * @return the loaded serverScript or <code>null</code> if none found.
     * @throws LocalDbException Remove corrupted script
     * @throws SQLException On database error.
     */
    public static ScriptHolder loadScriptById(final long theScriptId, final long theScriptVersionId,
            final int theDomainId, final long theVersion, final long theLastUpdated,
            final boolean theIsIdOnlyFlag) throws SQLException, LocalDbException {
        // isIntId is false, so the four-parameter query is used and the server id, version, last
        // updated time and version id are all bound.
        return loadScriptDetails(theScriptId, theScriptVersionId, theDomainId, theVersion, theLastUpdated,
                false, theIsIdOnlyFlag);
    }

    /**
     * Loads one script and all its rows, or returns null when the script query finds nothing.
     * theDomainId is used both to resolve referenced rows and as the tree to delete when a
     * sub-script reference is missing; ANY_VERSION makes both use the loaded internal id instead.
     */
    private static ScriptHolder loadScriptDetails(final long theScriptId, final long theScriptVersionId,
            final int theDomainId, final long theVersion, final long theLastUpdated, boolean isIntId,
            boolean isIdOnlyFlag) throws SQLException, LocalDbException {

        log.debug(strings[50] + theScriptId + strings[58] + isIntId + strings[57] + theDomainId + "");

        // The query chosen must match the binding below: the int-id query takes one parameter and
        // the key query takes four.
        String selectScript = selectScriptQuery(isIntId);
        String selectSynch = strings[56];
        String selectParams = strings[48];

        PreparedStatement selectScriptStmt = null;
        PreparedStatement selectSynchsStmt = null;
        PreparedStatement selectParamsStmt = null;
        ResultSet scriptRS = null;
        ResultSet synchRS = null;
        ResultSet paramsRS = null;

        try {
            selectScriptStmt = getConnection().prepareStatement(selectScript);
            // With an int id, theScriptId is bound by itself and the other key arguments are
            // ignored.
            if (isIntId) {
                selectScriptStmt.setInt(1, (int)theScriptId);
            } else {
                selectScriptStmt.setLong(1, theScriptId);
                // The version is narrowed to int here, in the same way as in findScriptId.
                selectScriptStmt.setInt(2, (int)theVersion);
                selectScriptStmt.setLong(3, theLastUpdated);
                selectScriptStmt.setLong(4, theScriptVersionId);
            }
            scriptRS = selectScriptStmt.executeQuery();
            // Only the first matching script row is used; with no match, the method logs and falls
            // through to return null.
            if (scriptRS.next()) {
                // The internal id from column 1, not theScriptId, keys the row query and is used
                // to resolve file synchs.
                int scriptId = scriptRS.getInt(1);
                selectSynchsStmt = getConnection().prepareStatement(selectSynch);
                selectSynchsStmt.setInt(1, scriptId);
                synchRS = selectSynchsStmt.executeQuery();

                ArrayList<DataScriptRow> rows = new ArrayList<DataScriptRow>();
                // The parameter statement is prepared once and rebound for each row with the row
                // id from column 1 of that row.
                selectParamsStmt = getConnection().prepareStatement(selectParams);

                int loadedRows = 0;
                // For every row kind, columns 2 to 6 are passed to the constructor in the same
                // order: name, display text, row number, exit-on-error flag and method name.
                while (synchRS.next()) {
                    selectParamsStmt.setInt(1, synchRS.getInt(1));
                    paramsRS = selectParamsStmt.executeQuery();
                    ArrayList<DataScriptRowParamValue> paramList = new ArrayList<DataScriptRowParamValue>();
                    while (paramsRS.next()) {
                        paramList.add(new DataScriptRowParamValue(paramsRS.getString(1), paramsRS.getString(2)));
                    }
                    DataScriptRowParamValue[] params = new DataScriptRowParamValue[paramList.size()];
                    paramList.toArray(params);

                    // wasNull in the test below refers to this read of column 7, because it
                    // reports on the last column read.
                    long subScriptId = synchRS.getLong(7);

                    // A sub-script row whose reference cannot be found removes the script tree
                    if (subScriptId != 0 || !synchRS.wasNull()) {
                        // Only sub-script rows are counted, so the debug message below reports how
                        // many references were resolved, not the total row count.
                        loadedRows++;
                        // The first argument is the loaded internal id when theDomainId is
                        // ANY_VERSION, otherwise theDomainId; the third is this method's
                        // theScriptVersionId. The three values returned fill the last three
                        // constructor arguments.
                        long[] idVersionLastUpdated = findSubScriptIds(
                                theDomainId == ANY_VERSION ? scriptId : theDomainId,
                                synchRS.getLong(7),
                                theScriptVersionId);
                        // An unresolved reference logs, deletes the tree rooted at theDomainId
                        // unless it is ANY_VERSION, and throws with the script name; the list
                        // loaders catch this and skip the script. The finally block still closes
                        // everything.
                        if (idVersionLastUpdated == null) {
                            log.debug(ErrorCodes.EC_B4_024, strings[54] + theDomainId + strings[55]);
                            // The name is read from the result set before the tree is deleted and
                            // the exception is thrown.
                            String scriptName = scriptRS.getString(5);
                            if (theDomainId != ANY_VERSION) {
                                deleteScriptTree(theDomainId);
                            }
                            throw new LocalDbException(scriptName);
                        }
                        DataScriptRow subRow = new DataScriptRowWithSubScript(synchRS.getString(2),
                                synchRS.getString(3), synchRS.getLong(4), synchRS.getBoolean(5),
                                synchRS.getString(6), params, idVersionLastUpdated[0],
                                idVersionLastUpdated[1], idVersionLastUpdated[2]);
                        rows.add(subRow);
                    } else if (synchRS.getBoolean(8)) {
                        int refScript = theDomainId == ANY_VERSION ? scriptId : theDomainId;

                        // findFileSynch returns null when no synch entry matches, and that null is
                        // passed into the file row unchanged.
                        DataScriptRow fileRow = new DataScriptRowWithFile(synchRS.getString(2),
                                synchRS.getString(3),
                                synchRS.getLong(4), synchRS.getBoolean(5), synchRS.getString(6), params,
                                findFileSynch(refScript, scriptId, synchRS.getLong(4)));
                        rows.add(fileRow);
                    } else {
                        // The same NULL test as for column 7, applied to the icon id in column 9;
                        // a NULL icon makes a plain row.
                        if (synchRS.getLong(9) != 0 || !synchRS.wasNull()) {
                            DataScriptRow iconRow = new DataScriptRowWithIcon(synchRS.getString(2),
                                    synchRS.getString(3),
                                    synchRS.getLong(4), synchRS.getBoolean(5), synchRS.getString(6), params,
                                    synchRS.getLong(9));
                            rows.add(iconRow);
                        } else {
                            DataScriptRow row = new DataScriptRow(synchRS.getString(2), synchRS.getString(3),
                                    synchRS.getLong(4), synchRS.getBoolean(5), synchRS.getString(6), params);
                            rows.add(row);
                        }
                    }
                }

                if (loadedRows > 0) {
                    log.debug(strings[52] + loadedRows + strings[51]);
                }
                // Rows are sorted with RowComparator before becoming an array, so the script's row
                // order comes from the comparator and not from the query.
                Collections.sort(rows, new RowComparator());
                DataScriptRow[] scriptRows = new DataScriptRow[rows.size()];
                rows.toArray(scriptRows);
                log.debug(strings[53] + scriptRS.getString(5) + "");
                // The identifier array is always empty here; loadAllScripts attaches identifiers
                // afterwards, and loadIdentifiers can fill them in for other holders.
                DataScript dataScript = new DataScript(scriptRS.getLong(2), scriptRS.getLong(15),
                        scriptRS.getString(5),
                        scriptRS.getLong(6), scriptRS.getString(7), scriptRS.getBoolean(8),
                        scriptRS.getBoolean(9), scriptRS.getInt(3), scriptRS.getString(10), scriptRS.getLong(4),
                        scriptRows,
                        new DataIdentifier[0], scriptRS.getLong(11), scriptRS.getString(12),
                        scriptRS.getString(13), scriptRS.getBoolean(14), scriptRS.getLong(17),
                        scriptRS.getLong(18));
                // The holder gets theScriptId cast to int: the internal id on the int-id path, and
                // the server script id narrowed to int when called from loadScriptById.
                return new ScriptHolder(dataScript, (int)theScriptId);
            }
            log.debug(ErrorCodes.EC_B4_025, strings[49] + theScriptId);

        } finally {
            DbUtils.close(selectScriptStmt);
            DbUtils.close(selectSynchsStmt);
            DbUtils.close(selectParamsStmt);
            DbUtils.close(scriptRS);
            DbUtils.close(synchRS);
            DbUtils.close(paramsRS);
        }
        return null;
    }

    /**
     * Returns the first column of the first row found for the internal id, or -1 when there is no
     * row.
     */
    public static long findLastUpdated(int scriptId) throws SQLException {
        String lastUpdatedQuery = strings[34];
        PreparedStatement lastUpdatedStmt = null;
        ResultSet rs = null;

        try {
            lastUpdatedStmt = getConnection().prepareStatement(lastUpdatedQuery);
            lastUpdatedStmt.setInt(1, scriptId);
            rs = lastUpdatedStmt.executeQuery();
            if (!rs.next()) {
                return -1;
            }
            return rs.getLong(1);
        } finally {
            DbUtils.close(lastUpdatedStmt);
            DbUtils.close(rs);

        }

    }

    /**
     * The choice must match the binding in loadScriptDetails: true gives the one-parameter int-id
     * query, false the four-parameter key query.
     */
    private static String selectScriptQuery(boolean theIsIntId) {
        if (theIsIntId) {
            return strings[77];
        } else {
            return strings[76];
        }
    }

    /**
     * Return content version and last update date to reference content.
     *
     * @param scriptId
     * @param subScriptId
     * @param domainId
     * @throws SQLException
     */
    private static long[] findSubScriptIds(int scriptId, long subScriptId, long domainId)
            throws SQLException {
        // Returns the first matching row's columns 2, 3 and 4 as a long triple, or null when
        // nothing matches; loadScriptDetails treats null as a broken reference.
        String selectIds = strings[3];
        PreparedStatement selectIdsStmt = null;
        ResultSet contentIds = null;
        try {
            selectIdsStmt = getConnection().prepareStatement(selectIds);

            selectIdsStmt.setInt(1, scriptId);
            selectIdsStmt.setLong(2, subScriptId);
            selectIdsStmt.setLong(3, domainId);
            contentIds = selectIdsStmt.executeQuery();
            if (!contentIds.next()) {
                return null;
            }

            // Column 3 is read as an int and then widened to long, so it carries only an int's
            // range.
            return new long[] {
                    contentIds.getLong(2),
                    contentIds.getInt(3),
                    contentIds.getLong(4)
            };
        } finally {
            DbUtils.close(contentIds);
            DbUtils.close(selectIdsStmt);
        }
    }

    /**
     * Fetches all synch data for the specified script.
     *
     * @param scriptRef the referencing script id.
     * @param scriptId the database id for the script.
     * @param rowNumberId script row
     * @return the data synch or <code>null</code> if none was found.
     * @throws SQLException On database error.
     */
    private static DataFileSynch findFileSynch(int scriptRef, int scriptId, long rowNumberId)
            throws SQLException {
        // The three keys match parameters 1, 2 and 3 of the synch insert in insertScript, and only
        // the first matching row is used.
        String selectSynch = strings[36];
        PreparedStatement selectStmt = null;
        ResultSet rs = null;
        try {
            selectStmt = getConnection().prepareStatement(selectSynch);
            selectStmt.setInt(1, scriptRef);
            selectStmt.setInt(2, scriptId);
            selectStmt.setLong(3, rowNumberId);

            rs = selectStmt.executeQuery();

            if (!rs.next()) {
                return null;
            }
            // Column 7 is passed as the first constructor argument and columns 1 to 6 follow it in
            // order; the final argument is always -1.
            return new DataFileSynch(rs.getLong(7), rs.getLong(1), rs.getLong(2), rs.getLong(3),
                    rs.getLong(4), rs.getLong(5), rs.getString(6), -1);
        } finally {
            DbUtils.close(rs);
            DbUtils.close(selectStmt);
        }
    }

    /**
     * Writes a synch entry only if none exists for the three keys (script id, version id, domain
     * id). The method is synchronized on the class, so two callers cannot both find no entry and
     * then both insert one.
     */
    private static synchronized void insertSynchIfAbsent(int scriptId, long scriptVersionId, long domainId,
            long scriptVersionNumber, long lastUpdated) throws SQLException {
        String selectSynch = strings[61];
        String insertSynch = strings[60];
        PreparedStatement selectSynchStmt = null;
        PreparedStatement insertSynchStmt = null;
        ResultSet synch = null;

        try {
            selectSynchStmt = getConnection().prepareStatement(selectSynch);
            selectSynchStmt.setInt(1, scriptId);
            selectSynchStmt.setLong(2, scriptVersionId);
            selectSynchStmt.setLong(3, domainId);

            synch = selectSynchStmt.executeQuery();
            if (!synch.next()) {
                log.info(strings[59] + scriptId
                        + strings[5] + scriptVersionId
                        + strings[4] + scriptVersionNumber
                        + strings[7] + lastUpdated);
                // The insert binds the domain id last, as parameter 5, even though the select
                // binds it third.
                insertSynchStmt = getConnection().prepareStatement(insertSynch);
                insertSynchStmt.setInt(1, scriptId);
                insertSynchStmt.setLong(2, scriptVersionId);
                // The version number is narrowed to int, as it is in the other synch statements.
                insertSynchStmt.setInt(3, (int)scriptVersionNumber);
                insertSynchStmt.setLong(4, lastUpdated);
                insertSynchStmt.setLong(5, domainId);
                insertSynchStmt.execute();
            } else {
                log.debug(strings[62]);
            }
        } finally {
            DbUtils.close(insertSynchStmt);
            DbUtils.close(synch);
            DbUtils.close(selectSynchStmt);
        }
    }

    /**
     * Sets the version number and last updated time of the entry keyed by script id, version id
     * and domain id; if no entry matches, nothing changes and no error is raised.
     */
    private static synchronized void updateSynch(int scriptId, long scriptVersionId, long domainId,
            long scriptVersionNumber, long lastUpdated) throws SQLException {
        log.debug(strings[6] + scriptId
                + strings[5] + scriptVersionId
                + strings[4] + scriptVersionNumber
                + strings[7] + lastUpdated);
        String updateSynch = strings[8];
        PreparedStatement updateSynchStmt = null;
        try {
            updateSynchStmt = getConnection().prepareStatement(updateSynch);
            updateSynchStmt.setInt(1, (int)scriptVersionNumber);
            updateSynchStmt.setLong(2, lastUpdated);
            updateSynchStmt.setInt(3, scriptId);
            updateSynchStmt.setLong(4, scriptVersionId);
            updateSynchStmt.setLong(5, domainId);
            updateSynchStmt.execute();
        } finally {
            DbUtils.close(updateSynchStmt);
        }
    }

    /**
     * Inserts the synch if absent, or updates it if its version or last updated date has changed.
     *
     * @param theScriptId script version id to insert.
     * @param theScriptVersionId root script version id.
     * @param theDomainId the domain id.
     * @param theScriptVersionNumber version id.
     * @param theScriptLastUpdated last updated date for script root id.
     * @throws SQLException
     */
    public static void saveSynch(int theScriptId, long theScriptVersionId, long theDomainId,
            long theScriptVersionNumber,
            long theScriptLastUpdated) throws SQLException {
        // The existence check uses only the script id and version id, while insertSynchIfAbsent
        // checks again with the domain id as well. For example, with a stored entry at version 3
        // and last updated 1000, calling with 3 and 1000 writes nothing, and calling with 4 and
        // 1000 updates the entry.
        String selectSynch = strings[30];
        PreparedStatement selectSynchStmt = null;
        ResultSet synch = null;
        try {
            // Holding getLock() over the check and the write stops other holders of the same lock
            // from running between the read and the insert or update.
            synchronized (getLock()) {
                selectSynchStmt = getConnection().prepareStatement(selectSynch);
                selectSynchStmt.setInt(1, theScriptId);
                selectSynchStmt.setLong(2, theScriptVersionId);
                synch = selectSynchStmt.executeQuery();
                if (!synch.next()) {
                    insertSynchIfAbsent(theScriptId, theScriptVersionId, theDomainId, theScriptVersionNumber,
                            theScriptLastUpdated);
                } else if (theScriptVersionNumber != synch.getInt(1)
                        || theScriptLastUpdated != synch.getLong(2)) {
                    updateSynch(theScriptId, theScriptVersionId, theDomainId, theScriptVersionNumber,
                            theScriptLastUpdated);
                }
            }
        } finally {
            DbUtils.close(selectSynchStmt);
            DbUtils.close(synch);
        }
    }

    /**
     * Returns column 1 for each row whose column 2 is true, in query order, or an empty array when
     * none qualify.
     */
    public static long[] getSubScriptIdArray(int scriptId) throws SQLException {
        String selectSubScripts = strings[32];
        PreparedStatement selectSubScriptsStmt = null;
        ResultSet synch = null;
        long[] ids;
        try {
            selectSubScriptsStmt = getConnection().prepareStatement(selectSubScripts);
            selectSubScriptsStmt.setInt(1, scriptId);

            synch = selectSubScriptsStmt.executeQuery();

            ArrayList<Long> vec = new ArrayList<Long>();
            while (synch.next()) {
                if (synch.getBoolean(2)) {
                    vec.add(new Long(synch.getLong(1)));
                }
            }

            ids = new long[vec.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vec.get(i);
            }
        } finally {
            DbUtils.close(selectSubScriptsStmt);
            DbUtils.close(synch);
        }

        return ids;
    }

    /**
     * Synchronizing on the shared formatter means concurrent callers, such as the file-row logging
     * in insertScript, cannot corrupt its internal state.
     */
    public static String formatDate(long theDate) {
        synchronized (dateFormat) {
            return dateFormat.format(new Date(theDate));
        }
    }

    /**
     * Runs a query with the content id, parent reference and domain, and passes each returned id
     * to deleteScript while the result set is still open on the same connection.
     */
    private static void deleteRows(int theContentId, long theParentReference, long theDomainId) throws SQLException {
        String selectMaster = strings[29];
        PreparedStatement deleteStmt = null;
        ResultSet rows = null;
        try {
            deleteStmt = getConnection().prepareStatement(selectMaster);
            deleteStmt.setInt(1, theContentId);
            deleteStmt.setLong(2, theParentReference);
            deleteStmt.setLong(3, theDomainId);
            rows = deleteStmt.executeQuery();
            while (rows.next()) {
                deleteScript(rows.getInt(1));
            }
        } finally {
            DbUtils.close(deleteStmt);
            DbUtils.close(rows);
        }
    }

    /**
     * The id is appended to the statement text rather than bound; because it is an int, only
     * digits and a sign enter the SQL. The same prefix, strings[40], is the parameter delete in
     * deleteScriptTree.
     */
    private static synchronized void deleteScript(final int theScriptId) throws SQLException {
        log.debug(strings[75] + theScriptId);
        String deleteQuery = strings[40] + theScriptId;
        PreparedStatement deleteStm = null;
        try {
            deleteStm = getConnection().prepareStatement(deleteQuery);
            deleteStm.execute();
        } finally {
            DbUtils.close(deleteStm);
        }
    }

    /**
     * The steps run in a fixed order: the statement for each child id, then collecting file ids,
     * the main delete, removal of the local files, following referenced trees, and finally the
     * deletes for rows, base synchs, parameters and identifiers. Each id is appended to its
     * statement text as an int literal.
     */
    public static synchronized void deleteScriptTree(final int id) throws SQLException {
        String getChildrenIds = strings[45] + id;
        String select = strings[41];
        String getDataSynchIds = strings[39];
        String delete = strings[46] + id;
        String deleteRow = new StringBuilder(strings[44]).append(id).toString();
        String deleteParam = new StringBuilder(strings[40]).append(id).toString();
        String deleteIdentifiers = strings[47] + id;
        String deleteSelectBasesynchs = new StringBuilder(strings[42]).append(id).toString();
        String deleteBaseSynchs = new StringBuilder(strings[43]).append(id).toString();

        PreparedStatement deleteStm = null;
        PreparedStatement selectStm = null;
        ResultSet updRows = null;

        try {
            // The children query returns ids that are each bound, one at a time, into the
            // statement at strings[41].
            selectStm = getConnection().prepareStatement(getChildrenIds);
            deleteStm = getConnection().prepareStatement(select);
            updRows = selectStm.executeQuery();
            while (updRows.next()) {
                deleteStm.setInt(1, updRows.getInt(1));
                deleteStm.execute();
            }

            // The first result set and select are closed before selectStm is reused, so they are
            // not left open.
            DbUtils.close(updRows);
            DbUtils.close(selectStm);
            selectStm = getConnection().prepareStatement(getDataSynchIds);
            // The file-id query binds the tree id twice; the ids are collected before the main
            // delete runs, while the rows they come from still exist.
            selectStm.setInt(1, id);
            selectStm.setInt(2, id);
            updRows = selectStm.executeQuery();
            ArrayList<Integer> fileIds = new ArrayList<Integer>();
            while (updRows.next()) {
                fileIds.add(Integer.valueOf(updRows.getInt(1)));
            }

            // deleteStm is closed before each reassignment, and the last one is closed in the
            // finally block.
            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(delete);
            deleteStm.execute();

            LocalBlobRepository repository = BlobRepositoryFactory.getRepository();

            // Each collected file is removed through LocalFileStore using the one repository
            // fetched above.
            for (int fileId : fileIds) {
                LocalFileStore.deleteFile(fileId, false, repository);
            }

            // Referenced trees are followed here, after the main delete and before the remaining
            // deletes, so deleteTreeRecursive's lookups by this id run before those statements.
            // The recursion goes back into this method; the class monitor is reentrant, so the
            // nested synchronized call does not block.
            deleteTreeRecursive(id);

            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(deleteRow);
            deleteStm.execute();

            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(deleteSelectBasesynchs);
            deleteStm.executeUpdate();

            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(deleteParam);
            deleteStm.execute();

            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(deleteIdentifiers);
            deleteStm.execute();

            DbUtils.close(deleteStm);
            deleteStm = getConnection().prepareStatement(deleteBaseSynchs);
            deleteStm.execute();
        } finally {
            DbUtils.close(deleteStm);
            DbUtils.close(selectStm);
            DbUtils.close(updRows);
        }
    }

    /**
     * Returns all content ids with identifiers falling in the given range.
     *
     * @param theFirstConnector The first connector (inclusive)
     * @param theLastConnector The last connector (inclusive)
     * @return the found ids
     * @throws SQLException On database error
     */
    public static int[] findAllIdsByRange(long theFirstConnector, long theLastConnector) throws SQLException {
        // Binds both bounds and returns column 1 of every row in query order; no matches gives an
        // empty array.
        String getAll = strings[84];
        PreparedStatement getStm = null;
        ResultSet updRows = null;

        try {
            getStm = getConnection().prepareStatement(getAll);
            getStm.setLong(1, theFirstConnector);
            getStm.setLong(2, theLastConnector);
            updRows = getStm.executeQuery();

            Vector<Integer> vec = new Vector<Integer>();

            while (updRows.next()) {
                vec.add(new Integer(updRows.getInt(1)));
            }

            int[] ids = new int[vec.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vec.elementAt(i);
            }

            return ids;
        } finally {
            DbUtils.close(updRows);
            DbUtils.close(getStm);
        }
    }

    /**
     * Returns all content ids for the given key.
     *
     * @param theTableId the key to search for.
     * @return the found ids
     * @throws SQLException On database error
     */
    public static int[] getIdsByKey(long theTableId) throws SQLException {
        // Returns every internal id for one numeric key in query order. deleteTreeRecursive and
        // findIdsForNames call it with string parameters parsed as long.
        String getAll = strings[78];
        PreparedStatement getStm = null;
        ResultSet updRows = null;

        try {
            getStm = getConnection().prepareStatement(getAll);
            getStm.setLong(1, theTableId);
            updRows = getStm.executeQuery();

            Vector<Integer> vec = new Vector<Integer>();

            while (updRows.next()) {
                vec.add(new Integer(updRows.getInt(1)));
            }

            int[] ids = new int[vec.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vec.elementAt(i);
            }

            return ids;
        } finally {
            DbUtils.close(updRows);
            DbUtils.close(getStm);
        }
    }

    /**
     * Retrieves the name of the script.
     *
     * @param theId the content id to which the script belongs.
     * @return the name of the script.
     * @throws SQLException On database error.
     */
    public static String findName(int theId) throws SQLException {
        // Only the first row's name is used, and null is returned when there is no row.
        String select = strings[38];
        PreparedStatement ps = null;
        ResultSet rs = null;
        String name = null;
        try {
            ps = getConnection().prepareStatement(select);
            ps.setInt(1, theId);
            rs = ps.executeQuery();
            if (rs.next()) {
                name = rs.getString(1);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return name;

    }

    /**
     * Builds the whole query by joining fragments with the category and value texts, so nothing is
     * bound. It returns every id found, and purgeAll deletes the tree rooted at each one.
     */
    public static int[] loadAllIds() throws SQLException {
        String theCategory = strings[70];
        String theValue = strings[64];

        String select = strings[66] + theCategory + strings[73] + strings[71] + strings[63] + strings[68]
                + strings[74] + strings[68] + strings[72] + strings[69] + strings[68] + strings[67]
                + theValue + "";

        PreparedStatement ps = null;
        ResultSet rows = null;
        try {
            ps = getConnection().prepareStatement(select);
            // The timing covers only query execution, not reading the rows, and the debug log
            // reports it in milliseconds.
            long start = System.currentTimeMillis();
            rows = ps.executeQuery();
            log.debug(strings[65] + (System.currentTimeMillis() - start) + strings[26]);
            Vector<Integer> vec = new Vector<Integer>(100);
            while (rows.next()) {
                vec.add(new Integer(rows.getInt(1)));
            }

            int[] ids = new int[vec.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vec.elementAt(i).intValue();
            }

            return ids;
        } finally {
            DbUtils.close(ps);
            DbUtils.close(rows);
        }

    }

    /**
     * Binds the value 1 as its only parameter, unlike the 2 that the script loaders bind, and
     * returns the ids that deleteAllRoots deletes.
     */
    private static int[] loadRootIds() throws SQLException {
        String select = strings[2];
        PreparedStatement ps = null;
        ResultSet rows = null;
        try {
            ps = getConnection().prepareStatement(select);
            ps.setLong(1, 1L);
            rows = ps.executeQuery();

            Vector<Integer> vec = new Vector<Integer>(100);
            while (rows.next()) {
                vec.add(new Integer(rows.getInt(1)));
            }

            int[] ids = new int[vec.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = vec.elementAt(i).intValue();
            }

            return ids;
        } finally {
            DbUtils.close(ps);
            DbUtils.close(rows);
        }
    }

    /**
     * Retrieves domain id and script id array.
     *
     * @param theScriptId the internal content id to search for.
     * @return the domain and script id array. <code>null</code> if not found.
     * @throws SQLException
     */
    public static DataScriptDomainId findDomainId(long theScriptId) throws SQLException {
        // Uses the same query as insertScript's selectBaseSynch: column 1 is the server script id
        // and column 2 the domain id, which insertScript copies into a new synch entry. Returns
        // null when the id is unknown.
        String selectIds = strings[31];
        PreparedStatement selectIdsStmt = null;
        ResultSet contentIds = null;
        try {
            selectIdsStmt = getConnection().prepareStatement(selectIds);
            selectIdsStmt.setInt(1, (int)theScriptId);

            contentIds = selectIdsStmt.executeQuery();
            if (!contentIds.next()) {
                return null;
            }
            return new DataScriptDomainId(contentIds.getLong(1),
                    contentIds.getLong(2));
        } finally {
            DbUtils.close(contentIds);
            DbUtils.close(selectIdsStmt);
        }
    }

    /**
     * This is thorough cleaner, the content actually to be deleted may be a root.
     *
     * @param theId the content id to delete the tree rooted by.
     * @throws SQLException On database error.
     */
    public static void deleteTreeRecursive(int theId) throws SQLException {
        // Each string parameter of the script that is not a key in findKeyMap's result is parsed
        // as a long, and every tree stored under that key is deleted. A non-numeric string throws
        // NumberFormatException, which is not caught here. A string listed twice deletes the same
        // trees twice.
        Hashtable<String, String> ids = findKeyMap(theId);
        // This local list hides the static string table for the rest of the method, so a
        // strings[i] written below would index this list, not the table.
        ArrayList<String> strings = findStringList(theId);
        for (String idString : strings) {
            if (!ids.containsKey(idString)) {
                long id = Long.parseLong(idString);
                int[] serverScriptIds = getIdsByKey(id);
                for (int i : serverScriptIds) {
                    deleteScriptTree(i);
                }
            }
        }
    }

    /**
     * Find in database parameters and return a list.
     *
     * @param theId the content id to which the string parameters belong to.
     * @return the list of strings.
     * @throws SQLException On database error.
     */
    public static ArrayList<String> findStringList(int theId)
            throws SQLException {
        // The table entry is read on this line, before the local result set named strings hides
        // the static table for the rest of the method.
        String findStringsQuery = strings[79];
        ResultSet strings = null;
        PreparedStatement findStrings = null;

        try {
            findStrings = getConnection().prepareStatement(findStringsQuery);
            findStrings.setInt(1, theId);
            strings = findStrings.executeQuery();
            ArrayList<String> allStrings = new ArrayList<String>();
            // Column 1 of every row is kept in query order, duplicates included.
            while (strings.next()) {
                allStrings.add(strings.getString(1));
            }
            return allStrings;
        } finally {
            DbUtils.close(strings);
            DbUtils.close(findStrings);
        }
    }

    /**
     * Find out if specified script has string parameters referencing it .
     *
     * @param theId the script id to search for.
     * @return a map whose keys are the found string arguments.
     * @throws SQLException On database error.
     */
    public static Hashtable<String, String> findKeyMap(int theId)
            throws SQLException {
        // Binds the id twice and returns a map used as a set: only its keys are read, by
        // deleteTreeRecursive. Hashtable rejects null keys, so a NULL in column 1 makes put throw
        // a NullPointerException.
        String query = strings[33];
        ResultSet synchRS = null;
        PreparedStatement selectSynchsStmt = null;

        try {
            selectSynchsStmt = getConnection().prepareStatement(query);
            selectSynchsStmt.setInt(1, theId);
            selectSynchsStmt.setInt(2, theId);
            synchRS = selectSynchsStmt.executeQuery();
            Hashtable<String, String> rows = new Hashtable<String, String>();
            while (synchRS.next()) {
                rows.put(synchRS.getString(1), "");
            }
            return rows;
        } finally {
            DbUtils.close(synchRS);
            DbUtils.close(selectSynchsStmt);
        }
    }

    /**
     * Replaces the holder's identifiers with every identifier row found for its internal id, or
     * with an empty array when there are none.
     */
    public static void loadIdentifiers(final ScriptHolder theScriptHolder) throws SQLException {
        String selectIdentifiers = strings[1];

        PreparedStatement selectIdentifiersStmt = null;
        ResultSet identifiers = null;
        try {

            selectIdentifiersStmt = getConnection().prepareStatement(selectIdentifiers);

            int scriptId;
            // The id is resolved as in loadFilePresentations, but a NOT_FOUND result is not
            // returned early; it is bound as -1.
            if (theScriptHolder.hasServerKey()) {
                // The int id has to be found from the server key:
                scriptId = findScriptId(theScriptHolder.getScriptId(), theScriptHolder.getDomainId(),
                        theScriptHolder.getVersionNumber(), theScriptHolder.getLastUpdated());
            } else {
                scriptId = theScriptHolder.getContentId();
            }
            selectIdentifiersStmt.setInt(1, scriptId);
            identifiers = selectIdentifiersStmt.executeQuery();

            ArrayList<DataIdentifier> dataIdentifiers = new ArrayList<DataIdentifier>();
            while (identifiers.next()) {
                dataIdentifiers.add(new DataIdentifier(identifiers.getString(1), identifiers.getString(2),
                        identifiers.getString(3)));
            }
            theScriptHolder
                    .setIdentifiers(dataIdentifiers.toArray(new DataIdentifier[0]));
        } finally {
            DbUtils.close(selectIdentifiersStmt);
            DbUtils.close(identifiers);
        }
    }

    /**
     * Total purge of database
     *
     * @throws SQLException
     */
    public static void purgeAll() throws SQLException {
        // The start time is taken before the write lock, so the logged duration includes any time
        // spent waiting for readers such as loadAllScripts to finish.
        ReentrantReadWriteLock.WriteLock lock = DbLockManager.getWriteLock();
        long start = System.currentTimeMillis();

        int deleteCount = 0;

        // The lock is taken before the try, so the finally block unlocks only a lock that is held.
        lock.lock();
        try {
            int[] roots = loadAllIds();
            for (int i : roots) {
                deleteCount++;
                deleteScriptTree(i);
            }

            // Delete the trees still left after the first pass
            if (roots.length > 0) {
                // A second pass runs only if the first pass found ids, and each deletion in both
                // passes is counted. For example, 5 ids in the first pass and 1 in the second log
                // a count of 6.
                roots = loadAllIds();
                for (int i : roots) {
                    deleteCount++;
                    deleteScriptTree(i);
                }
            }
            long end = System.currentTimeMillis();
            log.debug(strings[25] + deleteCount + strings[27] + (end - start) + strings[26]);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Find distinct list of objects in the recursive trace
     *
     * @param theId the table id to start searching infrom.
     * @throws SQLException
     */
    public static Collection<Integer> findAllIds(int theId) throws SQLException {
        // Returns the union of the ids found directly for theId and those reached through its
        // string parameters. The HashSet removes duplicates and gives no order.
        Set<Integer> idSet = new HashSet<Integer>();
        ResultSet htmlRS = null;
        PreparedStatement selectContentStmt = null;
        String selectContent = strings[37];
        try {
            selectContentStmt = getConnection().prepareStatement(selectContent);
            selectContentStmt.setInt(1, theId);
            htmlRS = selectContentStmt.executeQuery();
            while (htmlRS.next()) {
                idSet.add(Integer.valueOf(htmlRS.getInt(1)));
            }
        } finally {
            DbUtils.close(htmlRS);
            DbUtils.close(selectContentStmt);
        }

        // Ids reached through string parameters are added to the ones found directly, and each id
        // appears only once.
        idSet.addAll(findIdsForNames(theId));
        return idSet;
    }

    /**
     * Find the ids belonging to the content trees referenced by the string parameters of a script.
     *
     * @param theId the script id for a node in the tree to search in downwards.
     * @return a set of found ids.
     * @throws SQLException
     */
    private static Set<Integer> findIdsForNames(int theId) throws SQLException {
        // Goes down only one level: each string parameter of theId is parsed as a long, its ids
        // come from getIdsByKey, and column 1 of the query at strings[83] is collected for each of
        // those ids. A non-numeric parameter throws NumberFormatException.
        Set<Integer> idSet = new HashSet<Integer>();
        // The query text is read before the next line declares a local list named strings that
        // hides the static table.
        String selectContent = strings[83];
        ArrayList<String> strings = findStringList(theId);
        ResultSet htmlRS = null;
        PreparedStatement selectContentStmt = null;
        try {
            selectContentStmt = getConnection().prepareStatement(selectContent);
            for (String name : strings) {
                int[] ics = getIdsByKey(Long.parseLong(name));
                for (int i : ics) {
                    selectContentStmt.setInt(1, i);
                    htmlRS = selectContentStmt.executeQuery();
                    while (htmlRS.next()) {
                        idSet.add(Integer.valueOf(htmlRS.getInt(1)));
                    }
                }
            }
        } finally {
            DbUtils.close(selectContentStmt);
            DbUtils.close(htmlRS);
        }
        return idSet;
    }

    /**
     * Total delete of a tree content
     **/
    public static void deleteAllRoots() throws SQLException {
        // Deletes the tree rooted at each id from loadRootIds in a single pass; unlike purgeAll it
        // takes no write lock and makes no second pass.
        int[] ids = loadRootIds();
        log.debug(strings[35] + ids.length);
        for (int i : ids) {
            deleteScriptTree(i);
        }
    }

}
