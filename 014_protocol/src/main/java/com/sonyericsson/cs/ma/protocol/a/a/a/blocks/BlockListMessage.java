/*
 * Reads and writes a sequence of data records, each framed as three 4-byte fields (id, start, data
 * length) followed by the data bytes. read consumes blocks until the stream ends exactly at a
 * block boundary, checking each length and turning short reads into a logged ProtocolException3.
 * writeTo emits the entries in list order with the same framing. The strings and logger used for
 * error reporting are set by the static initializer.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException3;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseBlockMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import com.sonyericsson.cs.ma.protocol.impl.wire.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.record.DataRecord;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Message holding a list of data records.
 */
public class BlockListMessage extends BaseBlockMessage implements Writable {
    /**
     * Held as passed in; getEntries returns this same list, so changes a caller makes to it show
     * up in the next writeTo.
     */
    private List<DataRecord> entries;
    private static Logger logger;

    /**
     * Constructor for a block list.
     * 
     * @param id The message id.
     * @param entries The records.
     */
    public BlockListMessage(int id, List<DataRecord> entries) {
        super(id, 24, 31, true);
        this.entries = entries;
    }

    public List<DataRecord> getEntries() {
        return entries;
    }

    /**
     * Reads a BlockListMessage from the input stream. Each block in the
     * message starts with a block ID (4 byte), followed by its start, its
     * size and the block data.
     *
     * @param inputStream The stream to read from.
     *
     * @return The message.
     * @throws IOException If reading fails or a block is malformed.
     */
    public static BlockListMessage read(final InputStream inputStream, final int id) throws IOException {
        // The loop returns only when FeatureFlags.debugMode is 0.
        final int experimentMode = FeatureFlags.debugMode;
        List<DataRecord> list = new ArrayList<DataRecord>();
        boolean done = false;
        boolean check = experimentMode == 0;
        for (;;) {
            if (check) {
                if (done) {
                    if (experimentMode == 0) {
                        return new BlockListMessage(id, list);
                    }
                    continue;
                }
                check = false;
                continue;
            }
            // The first byte of a block is read alone so that end of stream (-1) before a block
            // ends the message normally; an empty stream yields an empty list.
            int i = inputStream.read();
            if (i == -1) {
                done = true;
                if (experimentMode == 0) {
                    check = true;
                    continue;
                }
            }
            byte[] byteData = new byte[3];
            final int expected = 3;
            // A stream that ends inside the id field is a malformed block, not a normal end.
            if (StreamUtils.read(inputStream, byteData) != expected) {
                String text = strings[4];
                logger.log(ErrorCode.EC_F7_0BA, strings[1] + text);
                throw new ProtocolException3(text);
            }

            // The first byte is put back in front to rebuild the full 4-byte id; masking with
            // 0xFFFFFFFFL keeps it unsigned, so bytes FF FF FF FF give 4294967295 rather than -1.
            final byte[] idBytes = ByteUtils.concat(new byte[]{(byte) i}, byteData);
            final long blockId = NumberCodec.toInt(
                                       NumberCodec.slice(idBytes, 0, idBytes.length), true)
                                       & 0xFFFFFFFFL;
            final long start = readUnsignedInt(inputStream);
            final long size = readUnsignedInt(inputStream);
            
            // 0xF4240 is 1,000,000, so a size such as 0x100000 (1,048,576) is rejected before any
            // buffer is allocated; this also keeps the int cast below from overflowing.
            if (size > 0xF4240) {
                String text = strings[2] + Long.toHexString(0xF4240) + strings[0] + Long.toHexString(size) + "";
                logger.log(ErrorCode.EC_F7_0BB, strings[1] + text);
                throw new ProtocolException3(text);
            }

            byte[] blockData = new byte[(int) size];
            // Getting fewer bytes than size means the stream ended inside the block data.
            if (StreamUtils.read(inputStream, blockData) != size) {
                String text = strings[3];
                logger.log(ErrorCode.EC_F7_0BC, strings[1] + text);
                throw new ProtocolException3(text);
            }

            final DataRecord entry = new DataRecord(blockId, start, blockData);

            list.add(entry);
            // Going back to the check branch restarts at the first byte of the next block.
            check = true;
        }
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException {
        // Writes every entry in list order, and an empty list writes nothing; check alternates
        // between testing counter against the list size and writing entries.get(counter).
        final int experimentMode = FeatureFlags.debugMode;
        int counter = 0;
        boolean check = experimentMode == 0;
        for (;;) {
            if (check) {
                if (counter < entries.size()) {
                    check = false;
                    continue;
                }
                if (experimentMode == 0) {
                    return;
                }
            } else {
                DataRecord entry = entries.get(counter);
                writeEntry(entry, outputStream);
            }
            counter++;
            check = true;
        }
    }

    private void writeEntry(final DataRecord entry, final OutputStream outputStream)
            throws IOException {
            // The casts keep the low 32 bits of id and start, so values up to 0xFFFFFFFF read by
            // read are written back with the same low 32 bits; the length field is the actual data
            // length.
            outputStream.write(NumberCodec.toBytes((int) entry.getId(), 4, true));
            outputStream.write(NumberCodec.toBytes((int) entry.getStart(), 4, true));
            outputStream.write(NumberCodec.toBytes(entry.getData().length, 4, true));
            outputStream.write(entry.getData());
    }

    /**
     * Texts for the log entries and exceptions in read, filled once by the static initializer;
     * index 1 is put in front of each logged text.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] cArray = encoded[index].toCharArray();
            int q = 0;
            while (q < cArray.length) {
                int nP = (q % 5);
                if (nP == 0) {
                    nP = 68;
                } else if (nP == 1) {
                    nP = 10;
                } else if (nP == 2) {
                    nP = 108;
                } else if (nP == 3) {
                    nP = 54;
                } else {
                    nP = 11;
                }
                // Each character is XORed with a key chosen by its position modulo 5.
                cArray[q] = (char) (cArray[q] ^ nP);
                q++;
            }
            decoded[index] = new String(cArray).intern();
        }
        strings = decoded;
        // The logger is assigned at the end of class initialization, before read can log with it.
        logger = LoggerFactory.getLogger();
    }
}
