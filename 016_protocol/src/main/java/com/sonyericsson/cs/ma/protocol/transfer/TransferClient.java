/*
 * Offers the client operations of a transfer session: choosing a mode, starting, fetching one
 * record, sending one record, and listing all records. Each operation sends one encoded value
 * through the shared ResponseReader and then waits for a reply of a fixed type (9, 10, 12, 13 and
 * 18 respectively), so a call returns only after its reply has been read. Only listItems parses a
 * reply body, splitting it into id, length and data fields. The private builders convert arguments
 * into the values to send, and errors are logged with an error code and thrown as protocol
 * exceptions.
 */
package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.frame.Message;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob12;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob18;
import com.sonyericsson.cs.ma.protocol.codec.values.EndValue;
import com.sonyericsson.cs.ma.protocol.codec.values.LongBytesValue;
import com.sonyericsson.cs.ma.protocol.codec.values.ModeValue;
import com.sonyericsson.cs.ma.protocol.codec.values.NoneValue;
import com.sonyericsson.cs.ma.protocol.codec.values.UnsignedIntValue;
import com.sonyericsson.cs.ma.protocol.client.update.errors.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * API for requesting transfer operations on the client
 */
public class TransferClient {
    /**
     * A single reader per instance does both the sending and the receiving for every call, so all
     * calls on one instance go through it.
     */
    private ResponseReader sender = new ResponseReader();

    /**
     * Sends selection message to client
     *
     * @param communication
     *            communication layer
     * @param selection
     *            transfer mode, 1 or 2
     * @param timeout
     *            timeout for ACK
     * @throws IOException
     */
    public void sendSelection(GenericCommunicationChannel communication, int selection, long timeout)
            throws IOException {
        // The mode is checked before anything is sent, so a selection other than 1 or 2 throws
        // without touching the channel.
        ModeValue mode = buildModeRequest(selection);
        sender.sendBlocks(communication, mode, timeout);
        sender.receiveResponse(communication, 9, timeout);
    }

    /**
     * Sends start transfer to client
     *
     * @param communication
     * @param timeout
     * @throws IOException
     */
    public void sendStart(GenericCommunicationChannel communication, long timeout) throws IOException {
        sender.sendBlocks(communication, new EndValue(), timeout);
        // Type 10 is the reply expected after the start value is sent.
        sender.receiveResponse(communication, 10, timeout);
    }

    /**
     * Fetches a record from client
     *   @param communication
     * @param id
     *            id of record
     * @param timeout
     *            timeout for waiting for the response
     * @return record
     * @throws IOException
     */
    public Record fetchItem(GenericCommunicationChannel communication, long id, long timeout) throws IOException {
        UnsignedIntValue idRequest = buildIdRequest(id);
        sender.sendBlocks(communication, idRequest, timeout);
        // The type 12 reply is cast to Blob12, and its bytes become the record's data under the id
        // that was requested.
        Message message = sender.receiveResponse(communication, 12, timeout);
        return new Record(id, ((Blob12) message).getBytes());
    }

    /**
     * Sends a record to the client
     * @param communication
     * @param record
     *            record to send
     * @param timeout
     * @throws IOException
     */
    public void sendItem(GenericCommunicationChannel communication, Record record, long timeout) throws IOException {
        // The record's id and data are packed into one value; type 13 is the reply expected after
        // it.
        LongBytesValue itemRequest = buildItemRequest(record);
        sender.sendBlocks(communication, itemRequest, timeout);
        sender.receiveResponse(communication, 13, timeout);
    }

    /**
     * Lists records currently on the client
     *
     * @param communication
     *            communication layer
     * @param timeout
     *            timeout for ACK
     * @return list of records
     * @throws IOException
     */
    public List<Record> listItems(GenericCommunicationChannel communication, long timeout) throws IOException {
        List<Record> records = new ArrayList<Record>();
        sender.sendBlocks(communication, new NoneValue(), timeout);
        // The type 18 reply body holds zero or more entries back to back, each a 4-byte id, a
        // 4-byte length and that many data bytes. An empty body yields an empty list.
        Blob18 message = (Blob18) sender.receiveResponse(communication, 18, timeout);

        ByteArrayInputStream message_stream = new ByteArrayInputStream(message.getBytes());
        boolean hasMoreItems = false;
        while (!hasMoreItems) {
            // A -1 here means the body ended cleanly between entries, which ends the loop. Running
            // out of bytes anywhere inside an entry throws instead.
            int item_number = message_stream.read();
            if (item_number == -1) {
                hasMoreItems = true;
                break;
            }

            // fetch bytes 1 - 3 from message
            byte idMiddle[] = new byte[3];
            if (StreamUtil.readFully(message_stream, idMiddle) != 3) {
                String exText = MESSAGES[0];
                logger.error(ErrorCode.EC_F6_03D, MESSAGES[1] + exText);
                throw new FrameCorruptException(exText);
            }

            // concatenate byte 0 with byte 1 - 3
            byte idBytes[] = ByteArrays.concat(new byte[] {
                (byte)item_number
            }, idMiddle);
            // The four id bytes are masked to an unsigned 32-bit value, so the id is never
            // negative.
            long id = NumberCodec.toLong(NumberCodec.fromBytes(idBytes, 0, idBytes.length), false) & 0xffffffffL;

            long size = readLength(message_stream);
            // Lengths above 1,000,000 are refused before the array is allocated, which also keeps
            // the int cast below in range. Example: if the length field reads 2, the next 2 bytes
            // become the record's data and the byte after them starts the next entry.
            if (size > 1000000L) {
                String exText =
                        MESSAGES[3] + Long.toHexString(1000000L) + MESSAGES[5] + Long.toHexString(size);
                logger.error(ErrorCode.EC_F6_03E, MESSAGES[1] + exText);
                throw new FrameCorruptException(exText);
            }

            byte data[] = new byte[(int)size];
            // A body that ends before the declared length throws rather than producing a record
            // with truncated data.
            if (StreamUtil.readFully(message_stream, data) != size) {
                String exText = MESSAGES[4];
                logger.error(ErrorCode.EC_F6_03F, MESSAGES[2] + exText);
                throw new FrameCorruptException(exText);
            } else {
                Record ld = new Record(id, data);
                records.add(ld);
            }
        }
        return records;
    }

    @SuppressWarnings("boxing")
    private UnsignedIntValue buildIdRequest(long id) throws FrameTooLargeException {
        // The cast keeps only the low 32 bits of id, so ids above 2^31 - 1 are sent as negative
        // ints with the same bit pattern.
        return new UnsignedIntValue((int) id);
    }

    private LongBytesValue buildItemRequest(Record record) throws FrameTooLargeException {
        // As with the id request, only the low 32 bits of the record id are sent.
        return new LongBytesValue((int) record.getId(), record.getData());
    }

    /**
     * Accepts only 1 or 2 as the mode; any other value is logged with EC_F6_026 and thrown.
     */
    private ModeValue buildModeRequest(int selection) throws FrameTooLargeException {
        int mode;
        if (selection == 1) {
            mode = 1;
        } else if (selection == 2) {
            mode = 2;
        } else {
            String messageText = MESSAGES[6];
            logger.error(ErrorCode.EC_F6_026, messageText);
            throw new FrameTooLargeException(messageText);
        }
        return new ModeValue(mode);
    }

    /**
     * Reads a 4-byte length as an unsigned 32-bit value. Fewer than four remaining bytes throw
     * FrameCorruptException, so a truncated entry is reported rather than read short.
     */
    private long readLength(InputStream input) throws IOException {
        byte sizeBytes[] = new byte[4];
        if (StreamUtil.readFully(input, sizeBytes) != 4) {
            String exText = MESSAGES[0];
            logger.error(ErrorCode.EC_F6_028, MESSAGES[1] + exText);
            throw new FrameCorruptException(exText);
        } else {
            return NumberCodec.toLong(NumberCodec.fromBytes(sizeBytes, 0, sizeBytes.length), false) & 0xffffffffL;
        }
    }

    private static Logger logger;
    private static final String MESSAGES[];

    static {
        // Fills the 7 MESSAGES slots used above, one slot per pass of the outer loop. The switch
        // on the previous pass's case picks the next slot, and case 5 leaves the loop after slot 6
        // has been written.
        String decoded[] = new String[7];
        int nextCase = -1;
        String target[] = decoded;
        String encoded = "";
        int index = 0;
        decode: do {
            int currentCase = nextCase;
            char chars[] = encoded.toCharArray();
            int position = 0;
            int length = chars.length;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            do {
                if (stage == 0) {
                    char buffer[] = chars;
                    int charIndex = position;
                    do {
                        char original = buffer[charIndex];
                        char key;
                        switch (position % 5) {
                        case 0: // '\0'
                            key = '\143';
                            break;

                        case 1: // '\001'
                            key = 'C';
                            break;

                        case 2: // '\002'
                            key = '\017';
                            break;

                        case 3: // '\003'
                            key = '8';
                            break;

                        default:
                            key = 'F';
                            break;
                        }
                        buffer[charIndex] = (char)(original ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        charIndex = length;
                    } while (true);
                    stage = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars);
                    target[index] = value.intern();
                    switch (currentCase) {
                    case 0: // '\0'
                        nextCase = 1;
                        index = 2;
                        target = decoded;
                        encoded = "";
                        break;

                    case 1: // '\001'
                        nextCase = 2;
                        index = 3;
                        target = decoded;
                        encoded = "";
                        break;

                    case 2: // '\002'
                        nextCase = 3;
                        index = 4;
                        target = decoded;
                        encoded = "";
                        break;

                    case 3: // '\003'
                        nextCase = 4;
                        index = 5;
                        target = decoded;
                        encoded = "";
                        break;

                    case 4: // '\004'
                        nextCase = 5;
                        index = 6;
                        target = decoded;
                        encoded = "";
                        break;

                    case 5: // '\005'
                        break decode;

                    default:
                        nextCase = 0;
                        index = 1;
                        target = decoded;
                        encoded = "";
                        break;
                    }
                    continue decode;
                }
                stage = 0;
            } while (true);
        } while (true);
        MESSAGES = decoded;
        // The logger is created only after MESSAGES is assigned; both are ready before any method
        // of this class runs.
        logger = LoggerFactory.getLogger();
    }
}
