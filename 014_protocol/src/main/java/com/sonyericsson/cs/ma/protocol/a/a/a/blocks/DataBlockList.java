package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.cache.data.CacheBlock;
import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.client.core.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of data blocks. Each data block is represented as a
 * CacheBlock.
 */
public class DataBlockList extends BaseMessage implements Writable {

    /**
     * The logger.
     */
    private static Logger log;

    /**
     * The list of CacheBlocks.
     */
    private List<CacheBlock> blocks;

    /**
     * Message texts, stored scrambled and restored when the class is loaded.
     */
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        log = LoggerFactory.getLogger();
    }

    /**
     * Restores a scrambled message text.
     * 
     * @param encoded
     *        the scrambled text
     * @return the plain text
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new DataBlockList.
     * 
     * @param blocks
     *        a List of CacheBlock
     */
    private DataBlockList(final List<CacheBlock> blocks) {
        super(66, true);
        this.blocks = blocks;
    }

    /**
     * Get a list of the data blocks.
     * 
     * @return a List of CacheBlock
     */
    public List<CacheBlock> getBlocks() {
        return blocks;
    }

    /**
     * Read a DataBlockList from a given InputStream. An exception will be
     * thrown if the IO fails, or if a read block is not correct.
     * 
     * @param is
     *        the InputStream to read from
     * @return the DataBlockList read
     * @throws IOException
     *         if the reading fails, or if a read block is not correct
     */
    public static DataBlockList read(final InputStream is) throws IOException {
        final int b = FeatureFlags.COND_FT_DEBUG_REQUIRED;
        final List<CacheBlock> list = new ArrayList<CacheBlock>();
        boolean eof = false;
        boolean checkEof = b == 0;
        while (true) {
            if (checkEof) {
                if (eof) {
                    if (b == 0) {
                        return new DataBlockList(list);
                    }
                    continue;
                }
                checkEof = false;
                continue;
            }
            int next = is.read();
            if (next == -1) {
                eof = true;
                if (b == 0) {
                    checkEof = true;
                    continue;
                }
            }
            final byte[] rest = new byte[3];
            if (StreamUtils.readFully(is, rest) != 3) {
                String detail = MESSAGES[3];
                log.error(ErrorCode.EC_F7_0BD, MESSAGES[1] + detail);
                throw new ProtocolFormatException(detail);
            }
            final byte[] blockIDBytes = ByteUtils.concat(new byte[] { (byte) next },
                    rest);
            long blockID = NumberCodec.reorder(NumberCodec.fromBytes(
                    blockIDBytes, 0, blockIDBytes.length), true) & 0xffffffffL;
            long length = readUnsignedInt(is);
            if (length > 1000000L) {
                StringBuilder sb = new StringBuilder();
                sb.append(MESSAGES[0]);
                sb.append(Long.toHexString(1000000L));
                sb.append(MESSAGES[2]);
                sb.append(Long.toHexString(length));
                sb.append("");
                String detail = sb.toString();
                log.error(ErrorCode.EC_F7_0BE, MESSAGES[1] + detail);
                throw new ProtocolFormatException(detail);
            } else {
                byte[] blockData = new byte[(int) length];
                if (StreamUtils.readFully(is, blockData) != length) {
                    String detail = MESSAGES[4];
                    log.error(ErrorCode.EC_F7_0BF, MESSAGES[1] + detail);
                    throw new ProtocolFormatException(detail);
                } else {
                    final CacheBlock block = new CacheBlock(blockID, blockData);
                    list.add(block);
                }
            }
            checkEof = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(final OutputStream os) throws IOException {
        final int b = FeatureFlags.COND_FT_DEBUG_REQUIRED;
        int i = 0;
        boolean checkIndex = b == 0;
        while (true) {
            if (checkIndex) {
                if (i < blocks.size()) {
                    checkIndex = false;
                    continue;
                }
                if (b == 0) {
                    return;
                }
            } else {
                final CacheBlock block = blocks.get(i);
                writeBlock(os, block);
            }
            ++i;
            checkIndex = true;
        }
    }

    /**
     * Write a CacheBlock into a stream. The blocks are written directly into
     * the specified stream, and this is used iteratively to write the whole
     * list.
     * 
     * @param os
     *        the OutputStream to write to
     * @param block
     *        the CacheBlock to write
     * @throws IOException
     *         if writing fails
     */
    private void writeBlock(final OutputStream os,
            final CacheBlock block) throws IOException {
        os.write(NumberCodec.toBytes(
                (int) block.getBlockId(), 4, true));
        os.write(NumberCodec.toBytes(block.getData().length,
                4, true));
        os.write(block.getData());
    }
}
