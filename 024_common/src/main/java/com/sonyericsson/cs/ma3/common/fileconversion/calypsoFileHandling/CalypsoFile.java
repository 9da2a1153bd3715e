package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.array.ByteArrayUtils;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.util.Vector;

/**
 * The Calypso file wrapper class
 * <p>
 * A Calypso file consists of a header block, a key block, a check block, an index block and a
 * payload block, serialized in that order. The payload holds pairs of four-byte values that are
 * read into {@link IndexEntry} objects.
 * </p>
 */
public class CalypsoFile {
    /** The empty marker. */
    public static final byte[] emptyMarker = new byte[] {};

    /** The one marker. */
    public static final byte[] oneMarker   = new byte[] { 0x01 };

    /** Control flag read by the parsing loops. */
    public static boolean tamperFlag     = false;

    /** The zero marker. */
    public static final byte[] zeroMarker    = new byte[] { 0x0 };

    /** The flag marker. */
    public static final byte[] flagMarker    = new byte[] {0x1};

    private static final String[] messages = { decode(""), decode(""), decode("") };

    private byte[] headerBlock = null;
    private byte[] keyBlock    = null;
    private byte[] checkBlock  = null;
    private byte[] indexBlock  = null;
    private byte[] payloadBlock= null;

    private Vector<IndexEntry> entries;

    /**
     * Create a CalypsoFile instance A new CalypsoFile instance created with this constructor will
     * be usable - but the file content are only accessible using the set methods.
     * 
     * @param h
     *            The header block bytes
     * @param k
     *            key block bytes
     * @param c
     *            check block bytes
     * 
     * @param i
     *            index block bytes
     * @param p
     *            payload block bytes
     * @throws FileFormatException
     *             if the header, key or check block does not match its marker
     */
    public CalypsoFile(byte[] h, byte[] k, byte[] c, byte[] i, byte[] p) throws FileFormatException {

        boolean bool = tamperFlag;
        headerBlock = null;
        keyBlock = null;
        checkBlock = null;
        indexBlock = null;
        payloadBlock = null;
        headerBlock = h;
        keyBlock = k;
        checkBlock = c;
        indexBlock = i;
        payloadBlock = p;
        entries = new Vector<IndexEntry>();

        validate();

        if (CryptoUtils.trackUsage) {
            tamperFlag = !bool;
        }

    }

    /**
     * Create a CalypsoFile instance. A new CalypsoFile instance created with this constructor will
     * be empty.
     */
    public CalypsoFile() {
        headerBlock = null;
        keyBlock = null;
        checkBlock = null;
        indexBlock = null;
        payloadBlock = null;

        headerBlock = null;
        keyBlock = null;
        checkBlock = null;
        indexBlock = null;
        payloadBlock = null;

        entries = new Vector<IndexEntry>();
    }

    /**
     * Validates this file.
     * 
     * @throws FileFormatException
     *             if the header, key or check block does not match its marker
     */
    private void validate() throws FileFormatException {

        if (1 == ByteArrayUtils.compare(emptyMarker, headerBlock)) {
            throw new FileFormatException(messages[0x1]);
        }

        if (1 == ByteArrayUtils.compare(oneMarker, keyBlock)) {
            throw new FileFormatException(messages[0]);
        }

        if (1 == ByteArrayUtils.compare(flagMarker, checkBlock) && 1 == ByteArrayUtils.compare(zeroMarker, checkBlock)) {
            throw new FileFormatException(messages[0x2]);
        }

        parseEntries();
    }

    /**
     * Reads eight-byte entries from the payload block up to the length given by the index block.
     */
    private void parseEntries() {

        boolean bool = tamperFlag;
        int i = 0;
        byte[] part1 = null;
        byte[] part2 = null;
        long result = ByteConverter.toNumber(ByteConverter.subArray(indexBlock, 0, indexBlock.length), false);

        boolean flag = bool;

        while ((flag
            || (i < result)) && (payloadBlock.length - i >= 8)) {

            part1 = new byte[] { payloadBlock[i], payloadBlock[i + 1], payloadBlock[i + 2],
                payloadBlock[i + 3] };
            part2 = new byte[] { payloadBlock[i + 4], payloadBlock[i + 5], payloadBlock[i + 6],
                payloadBlock[i + 7] };
            IndexEntry entry = new IndexEntry(part1, part2);
            entries.add(entry);

            flag = false;
            i += 8;
        }
    }

    /**
     * Gets the first four bytes of the payload, reversed if isBigEndian is set.
     * 
     * @param isBigEndian
     *            the is big endian
     * @return the start
     */
    public byte[] getStart(boolean isBigEndian) {

        byte[] start = new byte[4];
        System.arraycopy(payloadBlock, 0, start, 0, start.length);

        if (isBigEndian) {

            return reverse(start);
        } else {

            return start;
        }
    }

    /**
     * Gets the last four bytes of the payload, reversed if isBigEndian is set.
     * 
     * @param isBigEndian
     *            the is big endian
     * @return the end
     */
    public byte[] getEnd(boolean isBigEndian) {

        byte[] end = new byte[4];
        System.arraycopy(payloadBlock, payloadBlock.length - 4, end, 0, end.length);

        if (isBigEndian) {

            return reverse(end);
        } else {

            return end;
        }
    }

    /**
     * Serialize calypso file object to byte array.
     * 
     * @return the concatenated blocks of this file
     */
    public byte[] toBytes() {

        byte[] result = new byte[0];

        result = ByteArrayUtils.concat(result, headerBlock);
        result = ByteArrayUtils.concat(result, keyBlock);
        result = ByteArrayUtils.concat(result, checkBlock);
        result = ByteArrayUtils.concat(result, indexBlock);
        result = ByteArrayUtils.concat(result, payloadBlock);

        return result;
    }

    /**
     * Sets the header block.
     * 
     * @param h
     *            the new header block
     */
    public void setHeaderBlock(byte[] h) {

        headerBlock = h;
    }

    /**
     * Gets the header block.
     * 
     * @return the header block
     */
    public byte[] getHeaderBlock() {

        return headerBlock;
    }

    /**
     * Sets the key block.
     * 
     * @param k
     *            the new key block
     */
    public void setKeyBlock(byte[] k) {

        keyBlock = k;
    }

    /**
     * Sets the index block.
     * 
     * @param i
     *            the new index block
     */
    public void setIndexBlock(byte[] i) {

        indexBlock = i;
    }

    /**
     * Sets the check block.
     * 
     * @param c
     *            the new check block
     */
    public void setCheckBlock(byte[] c) {

        checkBlock = c;
    }

    /**
     * Sets the payload block.
     * 
     * @param payloadBlock
     *            the new payload block
     */
    public void setPayloadBlock(byte[] payloadBlock) {

        this.payloadBlock = payloadBlock;
        entries = new Vector<IndexEntry>();
        parseEntries();
    }

    /**
     * Gets the entries.
     * 
     * @return the entries
     */
    public Vector<IndexEntry> getEntries() {

        return entries;
    }

    /**
     * Reverses a byte array.
     * 
     * @param b
     *            the byte array to reverse
     * @return the byte array with reversed order.
     */
    public byte[] reverse(byte[] b) {

        boolean bool = tamperFlag;
        byte[] returnBytes = new byte[b.length];

        int i = 0;

        while (bool
            || (i < b.length)) {
            returnBytes[i] = b[b.length - i - 1];
            i++;
        }

        return returnBytes;
    }

    /**
     * Decodes a stored message string.
     * 
     * @param s
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(String s) {

        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 83;
                break;
            case 1:
                key = 65;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 81;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
