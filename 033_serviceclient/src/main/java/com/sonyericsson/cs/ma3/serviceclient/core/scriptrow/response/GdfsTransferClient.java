package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.secs.SECSGDFSUnitData;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CharsetTables;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorLookupException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ResponseFrame;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the phone's data file system (GDFS) with request frames, as {@link DataTransfer} does:
 * it asks for the size the phone has for a name (free space of a folder, stored size of a file;
 * source 33, the name as request), and writes data units (source 32: block, unit number, data
 * length and data). A GDFS data file is a row of such units.
 */
public class GdfsTransferClient {

    /** Timeouts of the frames, in milliseconds, when none are given. */
    public static final int SEND_TIMEOUT = 120000;

    public static final int INTER_BYTE_TIMEOUT = 2;

    public static final int RECEIVE_TIMEOUT = 90000;

    private static final Logger LOG = LoggerFactory.getLogger();

    private final GenericCommunicationChannel channel;

    public GdfsTransferClient(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    /** @return the size the phone has for the name, -1 when it knows the name not */
    public long queryLong(String name) throws ProtocolException {
        byte[] answer = request(channel, 2, 1, 33, name.getBytes(StandardCharsets.ISO_8859_1), SEND_TIMEOUT,
                INTER_BYTE_TIMEOUT, RECEIVE_TIMEOUT);
        if (answer[0] != 0) {
            return -1;
        }
        long value = 0;
        for (int i = 1; i < answer.length && i <= 8; i++) {
            value = (value << 8) | (answer[i] & 0xFF);
        }
        return value;
    }

    /** Same as {@link #queryLong(String)}, for the free space of a folder. */
    public long queryInt(String name) throws ProtocolException {
        return queryLong(name);
    }

    /** Writes every unit of the GDFS data file to the phone. @return false when one is refused */
    public boolean transfer(FileEntry entry) throws IOException, ProtocolException {
        DataInputStream in = new DataInputStream(entry.openStream());
        try {
            while (true) {
                int block;
                try {
                    block = in.readUnsignedByte();
                } catch (EOFException end) {
                    return true;
                }
                short unit = in.readShort();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (!sendUnitData(new SECSGDFSUnitData((byte) block, unit, data), channel, SEND_TIMEOUT,
                        INTER_BYTE_TIMEOUT, RECEIVE_TIMEOUT)) {
                    return false;
                }
            }
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** @return true when the phone stored the unit */
    public static boolean sendUnitData(SECSGDFSUnitData unit, GenericCommunicationChannel channel, int sendTimeout,
            int interByteTimeout, int receiveTimeout) throws ProtocolException {
        byte[] data = unit.getGDFSData();
        byte[] request = new byte[7 + data.length];
        request[0] = unit.getGDFSBlockNumber();
        request[1] = (byte) (unit.getGDFSUnitNumber() >> 8);
        request[2] = (byte) unit.getGDFSUnitNumber();
        for (int i = 0; i < 4; i++) {
            request[3 + i] = (byte) (data.length >> (24 - 8 * i));
        }
        System.arraycopy(data, 0, request, 7, data.length);
        byte[] answer = request(channel, 2, 1, 32, request, sendTimeout, interByteTimeout, receiveTimeout);
        if (answer[0] != 0) {
            LOG.warn(unit + " refused: " + answer[0]);
            return false;
        }
        return true;
    }

    /**
     * Sends one request frame and reads the answer frame.
     *
     * @return the answer's payload, whose first byte is the phone's status (0 for done)
     * @throws ProtocolException when the channel fails or the answer is no answer to the request
     */
    public static byte[] request(GenericCommunicationChannel channel, int serviceClass, int operatorId, int source,
            byte[] request, int sendTimeout, int interByteTimeout, int receiveTimeout) throws ProtocolException {
        try {
            ResponseFrame frame = new ResponseFrame(serviceClass, operatorId);
            frame.fill(source, request, false, 1, 1);
            frame.send(frame.toBytes(), channel, true, sendTimeout, interByteTimeout);
            frame.receive(channel, receiveTimeout);
            byte[] answer = frame.getEncoded();
            if (frame.getStatus() != CharsetTables.lookupSingle(29, serviceClass, operatorId) || answer == null
                    || answer.length < 1) {
                throw new ProtocolException("No answer to request " + source + ": status " + frame.getStatus());
            }
            return answer;
        } catch (DescriptorLookupException e) {
            throw new ProtocolException(e.getMessage());
        }
    }
}
