/*
 * Reads a source blob and a target blob from the session. For each listed record whose type
 * matches the channel's protocol, it writes a record index to the device, reads the record at the
 * listed location and appends it to the target as a packet. The source starts with a zero byte and
 * a two-byte record count, followed by five-byte entries of one type byte and a four-byte
 * location. The target is an 8-byte length prefix followed by packets: isValidLength checks it
 * before any change, buildPacket frames each record, and writeLengthHeader keeps the prefix in
 * step after every append.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.script.params.DataParams;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParseFailureException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ProtocolCache;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class PageDataHandler extends BaseScriptMethod {
    private static final String[] strings;
    static {
        // Decodes the message table with a repeating five-value key.
        String[] encoded = {
            "", "", "", "", "", "", "", ""
        };
        int[] key = {
            62, 26, 78, 76, 28
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char)(chars[j] ^ key[j % key.length]);
            }
            strings[i] = new String(chars).intern();
        }
    }

    private static Logger log = LoggerFactory.getLogger();

    private Protocol protocol;

    private DataParams params;

    protected static final long timeoutMillis = 20000L;

    public PageDataHandler(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel,
            ProgressListener progressListener) {
        params = new DataParams(scriptRow.aScriptRowParameters);
        ParserLogger.logEntry(log, this, params);
        byte[] sourceBuffer;
        byte[] respArray;
        try {

            // Both blobs come from the session by name, and a parse failure of either ends the
            // step with false before anything is sent to the device.
            sourceBuffer = readBytes(session, params.getSourceName());
            respArray = readBytes(session, params.getTargetName());

        }
        catch (ParseFailureException e) {
            ParserLogger.logEventWithCause(log, ErrorCodes2.EC_12_023, this,
                                           strings[7], e);
            return false;
        }
        // The target must already carry a consistent length prefix, so an empty target is an
        // 8-byte prefix holding 0.
        if (!isValidLength(respArray)) {
            log.warn(strings[3]);
            return false;
        }
        int offset = 0;
        // offset advances by one for each byte read here, so after the count it is 3 and points at
        // the first five-byte entry.
        if (ByteConverter.toUnsignedInt(sourceBuffer[offset++]) != 0) {
            log.warn(strings[0]);
            return false;
        }

        byte[] b = new byte[] {
            sourceBuffer[offset++], sourceBuffer[offset++]
        };

        // numRecords drives the loop; for example, a count of 2 needs a source of at least 3 + 2 *
        // 5 = 13 bytes.
        int numRecords = ByteConverter.toInt(b, false);
        byte[] location = new byte[4];

        int channelType;
        int recordIndex;
        String protocolName = ProtocolCache.getInstance().getName(channel);

        // The channel's protocol name selects which record type to act on and which index to write
        // before reading: the name in entry 6 maps to type 0 and index 1, the name in entry 2 to
        // type 1 and index 2, and any other name ends the step.
        if (strings[6].equals(protocolName)) {
            channelType = 0;
            recordIndex = 1;
        }
        else if (strings[2].equals(protocolName)) {
            channelType = 1;
            recordIndex = 2;
        }
        else {
            log.warn(strings[4]);
            return false;
        }
        for (int m = 0; m < numRecords; m += 1) {
            int recordType = ByteConverter.toUnsignedInt(sourceBuffer[offset++]);
            if (recordType == channelType) {
                // The four location bytes both address the record and are copied unchanged into
                // the packet.
                location = ByteConverter.subArray(sourceBuffer, offset,
                                                  location.length);
                long receivedIndex = ByteConverter.toLong(location, false);
                byte[] data;
                try {
                    // The index write and the read share one try, so a failure in either gives an
                    // empty payload instead of aborting the loop.
                    protocol.writeRecordIndex(channel, recordIndex);
                    data = protocol.readRecord(channel, receivedIndex).getData();
                }
                catch (Exception e) {
                    log.warn(strings[1]);
                    // A zero-length payload still produces a packet whose length field is 0, so
                    // every matching entry leaves a packet in the target.
                    data = new byte[0];
                }
                // Example: an 8-byte target with prefix 0 plus a 10-byte record gives a 19-byte
                // packet, a 27-byte array and a rewritten prefix of 19.
                respArray = writeLengthHeader(ByteArrays.concat(
                                                  respArray,
                                                  buildPacket(
                                                      channelType, // Flag
                                                      location, // Location
                                                      data // Data Buffer
                                                  )));
            }
            // The location is skipped for every entry, matched or not, which keeps offset on
            // five-byte boundaries.
            offset += 4;
            // The target is stored after every entry, so each stored copy holds every packet
            // appended so far, and a failed store ends the step with false.
            if (respArray == null
                || !session.storeBlob(params.getTargetName(), respArray,
                                        respArray.length)) {
                log.warn(strings[5]);
                return false;
            }
        }
        return true;
    }

    // Packet layout: id byte, location, 4-byte payload length, payload.
    private byte[] buildPacket(int id, byte[] pdataOffset, byte[] payload) {

        byte[] Id = new byte[] {
            (byte)id
        };
        // The payload length takes four bytes, so each packet is 9 bytes longer than its payload.
        byte[] plen = ByteConverter.toBytes(payload.length, 4, false);
        byte[] resultSet = ByteArrays
            .concat(ByteArrays.concat(Id, pdataOffset), plen);
        resultSet = ByteArrays.concat(resultSet, payload);
        return resultSet;
    }

    // Checks that the 8-byte length prefix matches the data after it.
    private boolean isValidLength(byte[] data) {
        long size = -1;
        boolean valid;
        try {
            size = ByteConverter.toLong(ByteConverter.subArray(data, 0, 8),
                                        false);
            // Only an exact match counts; for example, a 20-byte array needs a prefix of 12, and
            // any exception while reading the prefix also counts as invalid.
            valid = data.length == 8 + size;
        }
        catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    // Rewrites the 8-byte length prefix to the size of the data after it.
    private byte[] writeLengthHeader(byte[] value) {
        // The array is changed in place and returned, and tlen leaves out the 8-byte prefix
        // itself.
        long tlen = value.length - 8;
        byte[] lchain = ByteConverter.toBytes(tlen, 8, false);
        for (int i = 0; i < 8; i++) {
            value[i] = lchain[i];
        }
        return value;
    }

}
