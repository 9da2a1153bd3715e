/*
 * Reads one trim area partition backup from a service and writes it to the connected device. The
 * script row supplies the phone id and partition name. The phone id is turned into a media id
 * through readString, and the partition name selects the backup partition and a record index. The
 * backup is fetched with RetrieveTrimAreaBackupRequest2 and streamed to the device over whichever
 * A2 or S1 protocol was given at construction. Every outcome ends in one progress report and one
 * final log entry, and the method returns true only when the device exchange has finished.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.session.work.WorkSize;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RetrieveTrimAreaBackupRequest2;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.shared.parameters.TrimAreaParameters;

import java.io.ByteArrayInputStream;

/**
 * This class is responsible for reading a trim area and storing it to device
 */
public class TrimAreaReader2 extends BaseScriptMethod {

    /**
     * Fixed at construction; its getType() picks the branch in execute, and it is cast to the
     * matching concrete class there, so the type and the class must agree.
     */
    private Protocol protocol;

    private TrimAreaParameters parameters;

    /**
     * Never reassigned, so the progress reported by execute and the count returned by
     * getParamCount are always the same value.
     */
    private WorkSize size = WorkSize.SMALL;

    /**
     * Log texts read by index in execute, so each index must stay tied to its position in the
     * encoded array.
     */
    private static final String[] STRINGS;

    static {
        // The texts are kept encoded and decoded once when the class is loaded
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Sized from the encoded array, so every encoded entry has a decoded slot at the same
        // index.
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Constructs a TrimAreaReader2 object
     * 
     * @param protocol The protocol data area
     */
    public TrimAreaReader2(Protocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Each character is XORed with one of five keys, chosen by its position modulo 5, so position
     * 7 uses key 120 (7 % 5 = 2). Because XOR undoes itself, the same routine also produces the
     * encoded form.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 54;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 44;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning gives equal decoded texts one shared instance.
        return new String(chars).intern();
    }

    /**
     * Reads a trim area and stores it on the connected device.
     * 
     * @param session The session
     * @param scriptRow A valid script row holding parameters of the script
     * @param channel The channel
     * @param progressListener The progress listener
     * @return true on success, false otherwise
     */
    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel, ProgressListener progressListener) {
        // Adds the session as an appender, so this run's log output also reaches the session.
        logger.addAppender(session);
        ParserLogger.logResult(logger, this, parameters);

        boolean success = false;

        try {
            // Parameters are rebuilt from the script row on every call, replacing values from any
            // earlier call.
            parameters = new TrimAreaParameters(scriptRow.aScriptRowParameters);
            final StringBuffer mid = new StringBuffer();
            final String phoneId = parameters.getPhoneId();
            // Returning here still runs the finally block, so progress is reported even on this
            // early failure.
            if (!readString(session, phoneId, mid)) {
                ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0CE, this, STRINGS[6]);
                return success;
            }
            String mediaId = mid.toString();
            logger.info(STRINGS[7] + mediaId);
            String partName = parameters.getPartitionName();
            logger.info(STRINGS[1] + partName);

            if (partName == STRINGS[10]) {
                ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0CF, this, STRINGS[9]);
                return success;
            }

            // The record index is 1 for the TA partition and 2 for MISC_TA. Any other name, null
            // included, throws a ProtocolException, which the catch below turns into a false
            // result.
            int partidx = 0;
            TrimAreaPartition part = null;
            if (partName != null && partName.equals(STRINGS[4])) {
                partidx = 1;
                part = TrimAreaPartition.TA;
            } else if (partName != null && partName.equals(STRINGS[2])) {
                partidx = 2;
                part = TrimAreaPartition.MISC_TA;
            } else {
                final String errorText = STRINGS[12];
                logger.error(ErrorCodes.EC_A3_0D0, errorText);
                throw new ProtocolException(errorText);
            }

            // A null backup is only logged, and success stays false.
            byte[] ta = fetchTrimArea(mediaId, part);

            if (ta == null) {
                logger.info(STRINGS[3] + mediaId);
            } else {
                ByteArrayInputStream in = new ByteArrayInputStream(ta);
                // Only A2 and S1 are handled, and both follow the same steps. Any other protocol
                // type logs a warning and returns false.
                switch (protocol.getType()) {
                case PROTOCOL_A2: {
                    com.sonyericsson.cs.ma.protocol.a2.A2Protocol a2proto =
                            (com.sonyericsson.cs.ma.protocol.a2.A2Protocol) protocol;
                    // First the record index is written, then the backup stream is sent, then the
                    // device's raw reply is read. The -1L and null arguments are passed unchanged.
                    a2proto.writeRecordIndex(channel, partidx);
                    a2proto.sendRequest(channel, in, -1L, null, partName);
                    a2proto.readRawPayload(channel);
                    break;
                }
                case PROTOCOL_S1: {
                    com.sonyericsson.cs.ma.protocol.s1.S1Protocol s1proto =
                            (com.sonyericsson.cs.ma.protocol.s1.S1Protocol) protocol;
                    s1proto.writeRecordIndex(channel, partidx);
                    s1proto.sendRequest(channel, in, -1L, null, partName);
                    s1proto.readRawPayload(channel);
                    break;
                }
                default: {
                    logger.warn(ErrorCodes.EC_A3_0D1, STRINGS[8] + protocol.getType() + STRINGS[5]);
                    return success;
                }
                }

                // Reached only when the whole device exchange finished without an exception.
                success = true;
            }
        } catch (Exception e) {
            // Catches every failure in the try block, including ServiceException from the fetch,
            // logs it and leaves success false.
            final Exception error = e;
            logger.error(ErrorCodes.EC_A3_0D2, STRINGS[11] + error.getMessage(), error);
        } finally {
            // Runs once per call on every path, including the early returns.
            session.reportProgress(size.getUnitsOfWork());
        }

        if (success) {
            ParserLogger.logEntry(logger, this);
        } else {
            ParserLogger.logEvent(logger, ErrorCodes.EC_A3_0D3, this, STRINGS[0]);
        }

        return success;
    }

    /**
     * The response is checked before the backup is read, and any ServiceException propagates to
     * execute, where it is logged as a failure.
     */
    private byte[] fetchTrimArea(String mediaId, TrimAreaPartition part)
            throws ServiceException {
        RetrieveTrimAreaBackupRequest2 request;
        request = new RetrieveTrimAreaBackupRequest2(mediaId, part);
        ResponseErrorChecker errorChecker = new ResponseErrorChecker();
        errorChecker.checkResponse(request);
        return request.getBackup();
    }

    /**
     * Gets units of work the script currently uses.
     * 
     * @param args - An array of script arguments.
     * @return an integer containing units of work the script uses.
     */
    @Override
    public int getParamCount(DataScriptRowParamValue[] args) {
        // Ignores args and returns the fixed units of work, the same amount that execute reports
        // as progress.
        return size.getUnitsOfWork();
    }

}
