package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalDB implementation for saving data for DataStatistic in its own table,
 * some data is saved in PropertyStore. also contains methods to load the data from database
 * converted to the client data structure.
 */
public class DataStatisticDb extends LocalDbBase implements StatisticsStore {

    private static Logger logger;

    private static final String[] statementTexts;

    // The statement texts are stored encoded and decoded once when the class is loaded.
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        final String[] texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            texts[i] = decode(encoded[i]);
        }
        statementTexts = texts;
        logger = LoggerFactory.getLogger();
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Insert Session into database, followed by its extra info.
     *
     * @param imei IMEI of the device
     * @param model model of the device
     * @param sessionBegin When the session started
     * @param cid cid of the device
     * @param otpCid otp cid of the device
     * @param productCode product code of the device
     * @param dongleId dongle id, must not be null
     * @param extraInfo map containing extra info
     * @return the localdb key for current session
     * @throws SQLException if insertion to database fails.
     */
    public synchronized static int insertSession(String imei,
            String model,
            long sessionBegin,
            String cid,
            String otpCid,
            String productCode,
            String dongleId,
            Map<String, String> extraInfo) throws SQLException {

        if (dongleId == null) {
            throw new IllegalArgumentException(statementTexts[5]);
        }

        final String queryNewSession =
                buildInsertQuery(statementTexts[6],
                        sessionColumns);
        PreparedStatement statement = null;
        int keyId;
        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(queryNewSession);
                int index = 1;
                statement.setString(index++, imei);
                statement.setString(index++, model);
                statement.setLong(index++, sessionBegin);
                statement.setLong(index++, System.currentTimeMillis());
                statement.setString(index++, dongleId);
                statement.setString(index++, statementTexts[7]);
                statement.setInt(index++, -1);
                statement.setString(index++, cid);
                statement.setString(index++, otpCid);
                statement.setString(index, productCode);

                statement.execute();
                keyId = getLastInsertId();
            }

        } finally {
            DbUtils.close(statement);
        }
        insertExtraInfo(keyId, extraInfo);
        return keyId;
    }

    /**
     * Insert extraInfo into database.
     *
     * @param keyId key id (session id)
     * @param extraInfo extra info
     * @throws SQLException SQLException
     */
    private synchronized static void insertExtraInfo(final int keyId, Map<String, String> extraInfo) throws SQLException {

        final String queryInsertExtraInfo =
                buildInsertQuery(statementTexts[46], extraInfoColumns);
        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(queryInsertExtraInfo);

                for (String key : extraInfo.keySet()) {
                    final String value = extraInfo.get(key);
                    int index = 1;
                    statement.setInt(index++, keyId);
                    statement.setString(index++, key);
                    statement.setString(index, value);

                    statement.execute();
                }
            }
        } finally {
            DbUtils.close(statement);
        }

    }

    /**
     * insert DataStatisticExecution info into database.
     *
     * @param execution DataStatisticExecution that does have all needed data.
     * @param keyId map key id to use when writing to database linking information each other.
     * @return the localdb key for current execution, -1 if insert fails
     */
    public synchronized static int insertExecution(final DataStatisticExecution execution,
            final int keyId) {
        int dataKeyAdded = -1;
        final String queryAddExecution =
                buildInsertQuery(statementTexts[15], executionColumns);
        PreparedStatement statement = null;
        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(queryAddExecution);
                int index = 1;
                statement.setInt(index++, keyId);
                statement.setString(index++, execution.getCommunicatorType());
                statement.setString(index++, execution.getIMEI());
                statement.setLong(index++, execution.getCreationDate());
                statement.setLong(index++, execution.getResult());
                statement.setLong(index++, execution.getScriptId());
                statement.setLong(index++, execution.getDomainId());
                statement.setLong(index++, execution.getScriptVersion());
                statement.setLong(index++, execution.getScriptErrorRowNumber());
                statement.setString(index++, execution.getOtherInformation());
                statement.setString(index++, execution.getModel());
                statement.setLong(index++, execution.getState());
                statement.setString(index++, execution.getDongleId());
                statement.setString(index++, execution.getCid());
                statement.setString(index++, execution.getOtpCid());

                statement.execute();
                dataKeyAdded = getLastInsertId();
            }
            insertSoftwareInfoList(dataKeyAdded, execution.getAllSwInfoList());

            final String offset = Long.toString(execution.getCreatedOnClientTimeZoneOffset());

            final HashMap<String, String> props = new HashMap<String, String>();
            props.put(statementTexts[12], execution.getExitState());
            props.put(statementTexts[11], execution.getSalesItemId());
            props.put(statementTexts[13], offset);

            final Long productId = execution.getProductId();
            if (productId != null) {
                props.put(statementTexts[14], productId.toString());
            }

            // Save diagnostic test results
            props.putAll(DiagnosticResultProperties.toProperties(execution.getDiagnosticTestResults()));

            PropertyStore.saveProperties(dataKeyAdded, props);

        } catch (final SQLException e) {
            logger.error(ErrorCodes.EC_B4_026, statementTexts[10], e);
        } finally {
            DbUtils.close(statement);
        }
        return dataKeyAdded;
    }

    /**
     * Inserts all non-empty software info in list into database.
     *
     * @param histKeyId id to link information
     * @param swList list of SoftwareInformation paired with software type.
     */
    /*package*/static void insertSoftwareInfoList(final int histKeyId,
            final List<DeviceSoftwareInfo> swList) {
        for (int i = 0; i < swList.size(); i++) {
            final DeviceSoftwareInfo sw = swList.get(i);
            if (!sw.isEmpty()) {
                insertSoftwareInfo(histKeyId, sw);
            }
        }
    }

    /**
     * Add sw info to database.
     *
     * @param keyId key to use when insert
     * @param swInfo SoftwareInformation with data to insert
     */
    /*package*/static void insertSoftwareInfo(final int keyId,
            final DeviceSoftwareInfo swInfo) {
        if (swInfo.isEmpty()) {
            return;
        }
        final String queryAddSoftware =
                buildInsertQuery( statementTexts[9]
                        , softwareInfoColumns);

        final int isbefore = swInfo.isBeforeUpdate() ? 1 : 0;
        PreparedStatement statement = null;
        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(queryAddSoftware);

                int index = 1;
                statement.setInt(index++, keyId);
                statement.setString(index++, swInfo.getSwType());
                statement.setInt(index++, isbefore);
                statement.setInt(index++, swInfo.getSequenceNumber());
                statement.setString(index++, swInfo.getSwNumber());
                statement.setString(index, swInfo.getSwVersion());

                statement.execute();
            }
        } catch (final SQLException e) {
            logger.error(ErrorCodes.EC_B4_027, statementTexts[8], e);
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * loads all sessions from database including executions, software and extra info. <p> Browsing using
     * queries on each row may not be optimal. </p>
     *
     * @return loaded sessions.
     * @throws SQLException if loading fails.
     */
    public synchronized static DataStatisticSession[] loadSessions() throws SQLException {
        final String querySession = buildQuery(statementTexts[6]);
        final String queryExecutions = buildQueryWithArgs(statementTexts[15],
                new String[]{ statementTexts[41] });
        final String querySwInfos = buildQueryWithArgs(statementTexts[9],
                new String[]{ statementTexts[20] });
        final String queryExtraInfo = buildQueryWithArgs(statementTexts[46],
                new String[]{ statementTexts[17] });

        PreparedStatement psSession = null;
        ResultSet rsSession = null;
        PreparedStatement psExecution = null;
        ResultSet rsExecution = null;
        PreparedStatement psSw = null;
        ResultSet rsSw = null;
        PreparedStatement psExtraInfo = null;
        ResultSet rsExtraInfo = null;

        try {
            final List<DataStatisticSession> listSession = new ArrayList<DataStatisticSession>();
            final List<DataStatisticExecution> listExecution = new ArrayList<DataStatisticExecution>();
            psSession = getConnection().prepareStatement(querySession);
            psExecution = getConnection().prepareStatement(queryExecutions);
            psSw = getConnection().prepareStatement(querySwInfos);
            psExtraInfo = getConnection().prepareStatement(queryExtraInfo);
            rsSession = psSession.executeQuery();
            while (rsSession.next()) {
                final int keyId = rsSession.getInt(1);

                final Map<String, String> extraInfo = new HashMap<String, String>();
                psExecution.setInt(1, keyId);
                rsExecution = psExecution.executeQuery();
                while (rsExecution.next()) {
                    final int histKeyId = rsExecution.getInt(1);
                    final Map<String, String> props = PropertyStore.loadProperties(histKeyId);
                    final String offset = props.get(statementTexts[13]);
                    final String productIdStr = props.get(statementTexts[14]);

                    final List diagnosticTestResults = DiagnosticResultProperties.fromProperties(
                            props);

                    int offsetInt = 0;
                    try {
                        offsetInt = Integer.parseInt(offset);
                    } catch (NumberFormatException e) {
                        logger.error(new StringBuilder(statementTexts[42])
                            .append(e.getMessage()).toString());
                    }
                    final long date = rsExecution.getLong(statementTexts[31]);
                    final DataStatisticExecution execution = new DataStatisticExecution(
                            rsExecution.getString(statementTexts[24]),
                            rsExecution.getString(statementTexts[25]),
                            false,
                            (int) rsExecution.getLong(statementTexts[22]),
                            (int) rsExecution.getLong(statementTexts[36]),
                            rsExecution.getString(statementTexts[16]),
                            rsExecution.getLong(statementTexts[18]),
                            rsExecution.getLong(statementTexts[23]),
                            rsExecution.getString(statementTexts[40]),
                            rsExecution.getLong(statementTexts[38]),
                            rsExecution.getLong(statementTexts[28]),
                            rsExecution.getString(statementTexts[19]),
                            rsExecution.getString(statementTexts[30]),
                            rsExecution.getString(statementTexts[39]),
                            props.get(statementTexts[11]),
                            props.get(statementTexts[12]),
                            histKeyId,
                            diagnosticTestResults,
                            parseLongOrNull(productIdStr));
                    execution.setCreatedOnClientDate(date, offsetInt);

                    psSw.setInt(1, histKeyId);
                    rsSw = psSw.executeQuery();
                    while (rsSw.next()) {
                        final DeviceSoftwareInfo swInfo = execution.getDeviceSoftwareInfo(rsSw.getInt(statementTexts[50]), rsSw.getString(statementTexts[37]),
                                rsSw.getInt(statementTexts[29]) == 1, true);
                        swInfo.setSwNumber(rsSw.getString(statementTexts[48]));
                        swInfo.setSwVersion(rsSw.getString(statementTexts[33]));
                    }
                    listExecution.add(execution);
                }

                psExtraInfo.setInt(1, keyId);
                rsExtraInfo = psExtraInfo.executeQuery();
                while (rsExtraInfo.next()) {
                    extraInfo.put(rsExtraInfo.getString(statementTexts[45]),
                            rsExtraInfo.getString(statementTexts[47]));
                }

                final DataStatisticExecution[] executionTemp = new DataStatisticExecution[listExecution.size()];
                listExecution.toArray(executionTemp);
                listSession.add(new DataStatisticSession(
                        rsSession.getInt(statementTexts[44])
                        , rsSession.getString(statementTexts[26])
                        , rsSession.getString(statementTexts[49])
                        , executionTemp
                        , rsSession.getString(statementTexts[51])
                        , rsSession.getString(statementTexts[27])
                        , rsSession.getInt(statementTexts[32])
                            , rsSession.getString(statementTexts[35])
                            , rsSession.getString(statementTexts[34])
                            , rsSession.getString(statementTexts[43])
                            , rsSession.getString(statementTexts[21])
                            , extraInfo));
                listExecution.clear();
            }
            final DataStatisticSession[] sessTemp = new DataStatisticSession[listSession.size()];
            listSession.toArray(sessTemp);
            return sessTemp;
        } finally {

            DbUtils.close(rsSession);
            DbUtils.close(psSession);
            DbUtils.close(rsExecution);
            DbUtils.close(psExecution);
            DbUtils.close(rsExtraInfo);
            DbUtils.close(psExtraInfo);
            DbUtils.close(rsSw);
            DbUtils.close(psSw);
        }
    }

    /**
     * To find out if session had executions marked as deleted, the session id must be found for the first
     * execution. Only executions that was deleted can be used or this method will not find the related
     * session.
     *
     * @param executionKeyId id for one of the deleted executions
     * @throws SQLException if loading fails.
     * @return int session key id, 0 if none was found
     */
    public synchronized static int findSessionId(final int executionKeyId) throws SQLException {
        final String query = statementTexts[56];
        final PreparedStatement ps = getConnection().prepareStatement(query);
        try {
            ps.setInt(1, executionKeyId);

            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getInt(statementTexts[32]);
            }
            logger.warn(new StringBuilder(statementTexts[57])
                             .append(executionKeyId).toString());
        } finally {
            DbUtils.close(ps);
        }
        return 0;
    }

    /**
     * Delete sessions from database.
     *
     * @param executionId id appended to the delete statement and used to find the affected session whose
     *            executions are updated.
     * @param sessionsAffected the sessions which will have some data (executions) deleted..
     * @param sessionKeyIds corresponding session key ids, one for each affected session; may be null.
     * @throws SQLException if deleting fails.
     */
    public synchronized static void deleteSessions(final int executionId,
        final DataStatisticSession[] sessionsAffected, long[] sessionKeyIds)
                            throws SQLException {

        if (sessionKeyIds != null) {
            final String query = statementTexts[1];
            for (int i = 0; i < sessionsAffected.length; i++) {
                PreparedStatement ps = null;
                try {
                    ps = getConnection().prepareStatement(query);
                    ps.setInt(1, (int) sessionKeyIds[i]);
                    ps.setInt(2, (int) sessionsAffected[i].aSessionId);
                    ps.execute();
                } finally {
                    DbUtils.close(ps);
                }
            }
        }

        final String queryDeleteExecution =
                new StringBuilder(statementTexts[0])
                            .append(executionId)
                            .toString();
        executeStatement(queryDeleteExecution);

        for (final DataStatisticSession session : sessionsAffected) {
            if (session.aSessionId == executionId) {
                updateExecutions(session.aSessionExcecutions);
                break;
            }
        }
    }

    /**
     * Update executions information in database, it should be executions that are marked as deleted.
     *
     * @param executions executions to update information in database for.
     * @throws SQLException if updating fails.
     */
    private static void updateExecutions(final DataStatisticExecution[] executions)
            throws SQLException {
        final String queryUpdateExecution = statementTexts[4];
        PreparedStatement psUpdate = null;

        try {
            psUpdate = getConnection().prepareStatement(queryUpdateExecution);
            for (final DataStatisticExecution e : executions) {
                final int histKeyId = e.getLocalDbId();
                psUpdate.setInt(1, histKeyId);

                final int affected = psUpdate.executeUpdate();

                if (affected != 1) {
                    logger.error(ErrorCodes.EC_B4_00D, statementTexts[3] + histKeyId);
                }
            }
        } finally {
            DbUtils.close(psUpdate);
        }
    }

    /**
     * Execute an SQL statement.
     *
     * @param sql sql statement to execute.
     * @throws SQLException if execution failed.
     */
    private static void executeStatement(final String sql) throws SQLException {
        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement(sql);
            statement.execute();
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Generates a SELECT query for the given table with the given selectors and an empty separator.
     *
     * @param query the table to select from.
     * @param selectors the columns used to select rows.
     * @return generated query.
     */
    private static String buildQueryWithArgs(final String query, final String[] selectors) {
        return buildQueryWithSeparator(query, selectors, "");
    }

    /**
     * Generates a SELECT query without placeholders/arguments.
     *
     * @param queryPart the table to select from.
     * @return generated query.
     */
    private static String buildQuery(final String queryPart) {
        return new StringBuilder(statementTexts[54]).append(queryPart).toString();
    }

    /**
     * Generates a SELECT query whose selectors are joined by the given separator.
     *
     * @param query the table to select from.
     * @param selectors where clause
     * @param separator joining different selections.
     * @return a String that prepared statement accepts
     */
    private static String buildQueryWithSeparator(final String query, final String[] selectors,
            final String separator) {
        final StringBuilder sb = new StringBuilder(statementTexts[54]);
        sb.append(query)
                .append(statementTexts[53])
                .append(joinStrings(selectors, " " + separator + statementTexts[55]));
        return sb.toString();
    }

    /**
     * Generate insert SQL statement for all columns but the first, with args.length - 1 placeholders.
     *
     * @param table table to insert into
     * @param args columns of the table, the first one is skipped
     * @return generated prepared query
     */
    private static String buildInsertQuery(final String table, final String[] args) {

        final StringBuilder sb = new StringBuilder(statementTexts[60]);
        sb.append(table).append(statementTexts[59]);

        sb.append(joinStringsFrom(args, "", 1));
        sb.append(statementTexts[58]);

        sb.append(buildPlaceholders(args.length - 1));

        return sb.toString();
    }

    /**
     * Generates the placeholders with separator.
     *
     * @param placeholders needed placeholders for columns will insert the generated data to columns.
     * @return a String that prepared statement accepts
     */
    private static String buildPlaceholders(final int placeholders) {
        String placeHolderAppend = "";

        for (int i = 0; i < placeholders; i++) {
            placeHolderAppend += statementTexts[52];
        }
        // remove first character
        return "" + placeHolderAppend.substring(1) + "";
    }

    /**
     * Set a text message generated of all the strings followed by separator.
     *
     * @param columns array of columns for the LocalDB implementation. An example can be *all* columns in the
     *            table.
     * @param separator use to separate columns.
     * @return the built string.
     */
    private static String joinStrings(final String[] columns, final String separator) {
        return joinStringsFrom(columns, separator, 0);
    }

    /**
     * Set a text message generated of all the strings followed by separator.
     *
     * @param columns array of columns for the LocalDB implementation. An example can be *all* columns in the
     *            table.
     * @param separator use to separate columns.
     * @param start first row to use when generating, to ignore those created using auto_inc
     * @return the built string without its trailing separator.
     */
    private static String joinStringsFrom(final String[] columns, final String separator,
            final int start) {
        String arguments = "";
        for (int i = start; i < columns.length; i++) {
            arguments += columns[i] + separator;
        }
        return arguments.substring(0, arguments.length() - separator.length());
    }

    /**
     * Updates the dongle id for a given executionId.
     *
     * @param aExecutionId execution ID.
     * @param dongleId dongle Id which supposed to get updated.
     * @throws SQLException if the update fails.
     */
    public synchronized static void updateDongleId(int aExecutionId, String dongleId) throws SQLException {
        if (aExecutionId != -1) {
            final String qUpdateDongleId = statementTexts[2];
            PreparedStatement psUpdate = null;

            try {
                psUpdate = getConnection().prepareStatement(qUpdateDongleId);
                psUpdate.setString(1, dongleId);
                psUpdate.setInt(2, aExecutionId);
                psUpdate.execute();
            } finally {
                DbUtils.close(psUpdate);
            }
        }
    }

    /**
     * Parses a String into a Long object. Returns null if not parsable.
     *
     * @param longString string to parse
     * @return a parsed long or null if the string is null or not a long
     */
    /*package*/static Long parseLongOrNull(final String longString) {
        Long result = null;
        if (longString != null) {
            try {
                result = Long.parseLong(longString);
            } catch (final NumberFormatException e) {
                // not a number, null is returned
            }
        }
        return result;
    }

}
