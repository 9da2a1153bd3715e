/*
 * Backs up one trim area partition of the phone to the server. execute builds TrimAreaParameters
 * from the script row and fills a phone id through readString. It maps the partition name to a
 * record index and a TrimAreaPartition. For the A2 and S1 protocol types it selects that index on
 * the channel, reads the records, encodes them and sends them in a StoreTrimAreaBackupRequest2.
 * Every path through the try block, including an early return, reports the same fixed amount of
 * progress that getParamCount announces.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.fileinfo.RecordWriter;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.session.work.WorkSize;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.request.StoreTrimAreaBackupRequest2;
import com.sonyericsson.cs.ma3.shared.parameters.TrimAreaParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a trim area partition of the phone (TA or MISC TA, as the row names it) with the
 * platform's protocol and stores it on the server as the backup of the phone whose id the row's
 * script variable holds; {@link TrimAreaReader2} writes it back.
 */
public class TrimAreaReader extends BaseScriptMethod {

    private static Logger logger = LoggerFactory.getLogger();

    /** The method name and the partition names, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String PARTITION_TA = "";

    public static final String PARTITION_MISC_TA = "";

    private final Protocol protocol;

    /**
     * Rebuilt from the row at the start of each execute call, so it keeps the last row's values
     * between calls.
     */
    private TrimAreaParameters parameters;

    /**
     * The protocol is fixed for the instance's lifetime, and its type decides in execute whether a
     * partition can be read at all.
     */
    public TrimAreaReader(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel, ProgressListener progressListener) {
        parameters = new TrimAreaParameters(scriptRow.aScriptRowParameters);
        ParserLogger.logResult(logger, this, parameters);
        boolean success = false;
        try {
            StringBuffer phoneId = new StringBuffer();
            // A false result returns at once, but the finally block below still reports progress.
            if (!readString(session, parameters.getPhoneId(), phoneId)) {
                return false;
            }
            String partName = parameters.getPartitionName();
            int index;
            TrimAreaPartition part;
            // The name is checked against the TA constant first and then against MISC_TA, giving
            // index 1 or 2. Any other name throws a ProtocolException, which the catch below logs,
            // so execute returns false.
            if (PARTITION_TA.equals(partName)) {
                index = 1;
                part = TrimAreaPartition.TA;
            } else if (PARTITION_MISC_TA.equals(partName)) {
                index = 2;
                part = TrimAreaPartition.MISC_TA;
            } else {
                throw new ProtocolException(getName() + ": no partition " + partName);
            }
            // Only the A2 and S1 types read records. Any other type only logs a warning and leaves
            // success false, without throwing.
            switch (protocol.getType()) {
                case PROTOCOL_A2:
                case PROTOCOL_S1:
                    // The index is written to the channel before readRecords is called, and the
                    // same index is passed to encodeRecords with the converted records.
                    protocol.writeRecordIndex(channel, index);
                    success = storeBackup(phoneId.toString(), part,
                            RecordWriter.encodeRecords(index, toFileRecords(protocol.readRecords(channel))));
                    break;
                default:
                    logger.warn(getName() + ": no trim area on " + protocol.getType());
            }
        } catch (Exception e) {
            // Any exception from parsing, protocol I/O or the store request lands here, is logged
            // with its error code, and leaves success false.
            logger.error(ErrorCodes.EC_A3_0D2, getName() + ": " + e.getMessage(), e);
        } finally {
            // Runs on every exit and reports the same SMALL units that getParamCount returns, so
            // announced and reported work match.
            session.reportProgress(WorkSize.SMALL.getUnitsOfWork());
        }
        if (success) {
            ParserLogger.logEntry(logger, this);
        }
        return success;
    }

    /**
     * Copies each protocol record's id and data into a file-info record, keeping the list order.
     * An empty input list gives an empty list.
     */
    private static List<com.sonyericsson.cs.ma.fileinfo.Record> toFileRecords(List<Record> records) {
        List<com.sonyericsson.cs.ma.fileinfo.Record> units = new ArrayList<com.sonyericsson.cs.ma.fileinfo.Record>();
        for (Record record : records) {
            units.add(new com.sonyericsson.cs.ma.fileinfo.Record(record.getId(), record.getData()));
        }
        return units;
    }

    /**
     * Any ServiceException from the response check propagates to execute's catch. Otherwise the
     * result is the request's own stored flag.
     */
    private static boolean storeBackup(String phoneId, TrimAreaPartition part, byte[] backup)
            throws ServiceException {
        StoreTrimAreaBackupRequest2 request = new StoreTrimAreaBackupRequest2(phoneId, part, backup);
        new ResponseErrorChecker().checkResponse(request);
        return request.isStored();
    }

    @Override
    public int getParamCount(DataScriptRowParamValue[] args) {
        // Ignores the arguments and always declares the SMALL work size, the amount execute
        // reports in its finally block.
        return WorkSize.SMALL.getUnitsOfWork();
    }
}
