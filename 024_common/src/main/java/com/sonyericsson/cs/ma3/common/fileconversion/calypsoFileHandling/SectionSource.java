package com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling;

import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.generic.convert.ByteConverter;
import com.sonyericsson.cs.generic.util.ArrayUtils;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 
 * Source of sections (records) in a CalypsoFormat file.
 * 
 */
public class SectionSource {
  
    /**
     * flag type 0
     */
    public final static byte TYPE_DATA = 0;
    /**
     * flag type 255
     */
    public final static byte TYPE_END = (byte) 0xFF;

    /**
     * flag true
     */
    public static final boolean FLAG_ONE = true;
    
    /**
     * flag false 
     */
    public static final boolean FLAG_ZERO = false;

    /**
     * @see SectionSource#SectionSource
     */
    public static final boolean FLAG_ENABLED = true;

    /**
     * flag verify
     */
    public static final boolean FLAG_VERIFY = true;

    /**
     * @see SectionSource#SectionSource
     */
    public static final boolean FLAG_DISABLED = false;

    /**
     * The input stream read from
     */
    private InputStream input;

    /**
     * The file header read from the input stream.
     */
    private CalypsoFile header;

    /**
     * Specific flag for insert fill bytes or not
     */
    private boolean fillEnabled;

    /**
     * If checksum calculated or not
     */
    private boolean checksumEnabled;

    /**
     * bytes of a record not yet returned, 
     * placed here for later reading
     */
    private byte[] pending;

    /**
     * If the end is reached.
     */
    private boolean endReached = false;

    /**
     * End address of the previous record, -1 before the first record.
     */
    private long lastAddress = -1;

    /**
     * Escape special byte values or not.
     */
    private boolean escapeEnabled = false;

    /**
     * Used for filling gaps between record. Byte with what to fill
     * the gap with.
     */
    private byte fillByte = 0;

    /**
     * 
     * Holds a reference to the ChunkChecksum class, which we use to calculate
     * the file checksum.
     */
    private ChunkChecksum checksum;

    /**
     * buffer
     */
    private ByteArrayBuilder buffer = new ByteArrayBuilder();

    /**
     * The exact section data saved from a previous call.
     */
    private byte[] remainder;

    /**
     * @see java.io.IOException
     * @see com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.SectionSource#SectionSource
     * 
     * @param in source (input)
     * @throws IOException @see java.io.IOException
     * @throws FileFormatException
     */
    public SectionSource(InputStream in) throws IOException, FileFormatException {
        this(in, FLAG_DISABLED, false, (byte) 0, false);
    }

    /**
     * 
     * @param in - Inputstream from the s-record file
     * @param escapeSpecialBytes true if escape special
     * @param fillGaps true to  fill gaps
     * @param fillContent content to fill in the buffer
     * @param calculateChecksum true to calculate checksum
     * @throws IOException
     * @throws FileFormatException
     */
    public SectionSource(InputStream in, boolean escapeSpecialBytes, boolean fillGaps,
            byte fillContent, boolean calculateChecksum) throws IOException, FileFormatException {
        boolean strict = CalypsoFile.tamperFlag;
        input = in;
        readHeader();
        pending = new byte[] {};
        this.escapeEnabled = escapeSpecialBytes;
        this.fillEnabled = fillGaps;
        this.fillByte = fillContent;
        this.checksumEnabled = calculateChecksum;
        checksum = new ChunkChecksum();
        if (strict) {
            CryptoUtils.trackUsage = !CryptoUtils.trackUsage;
        }
    }
    
    /**
     * Reads the header in the beginning of the inputstream and verifies it.
     * 
     * @throws IOException
     *             May be thrown by reading from the input sream.
     * @throws FileFormatException
     *             Thrown by wrong format in head
     */
    private void readHeader() throws IOException, FileFormatException {
       
        final byte[] header = readBytes(input, CalypsoFile.emptyMarker.length);

        if (!Arrays.equals(header, CalypsoFile.emptyMarker)) {
            throw new FileFormatException(errorMessage);
        }

        final byte[] keyBlock = readBytes(input, 1);

        final byte[] checkBlock = readBytes(input, 1);

        final byte[] indexBlock = readBytes(input, 4);

        byte[] payloadBlock = new byte[] {};
        for (int i = 0; i < ByteConverter.toInt(ByteConverter.subArray(indexBlock, 0,
                 indexBlock.length), false); i += 4) {
                payloadBlock = ArrayUtils.concat(payloadBlock, readBytes(input, 4));
       
        }
        this.header = new CalypsoFile(header, keyBlock, checkBlock, indexBlock, payloadBlock);
    }

    /**
     * Reads the next line from the input stream according to the CalypsoFormat file format.
     * 
     * @return an end marker if the end of the stream is reached, else returns the RecordHeader object.
     * @throws IOException
     */
    public RecordHeader readRecord() throws IOException {
        final int length = input.read();

        if (length == -1) {
            return new RecordHeader(true);
        } else {
            if (length < 4 + 1) {
                throw new IOException("Invalid record length: " + length);
            }
            final byte[] address = readBytes(input, 4);
            final byte[] check = readBytes(input, length - 4 - 1);
            final byte type = (byte) input.read();
            
            RecordHeader h = new RecordHeader((byte) length, address, check, type);
            return h;
        }
    }

    /**
     * Reads bytes from the input stream.
     * 
     * @param in
     *            The stream to read from.
     * @param length
     *            The number of bytes to read.
     * @return The bytes read.
     * @throws IOException
     *             May be thrown by reading from the input sream.
     */
    private byte[] readBytes(InputStream in, int length) throws IOException {
        
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int value = in.read();
            if (value == -1) {
                throw new EOFException("Unexpected end of stream");
            }
            bytes[i] = (byte) value;
        }
        return bytes;
        }

    /**
     * Get the file header.
     * 
     * @return CalypsoFormat file header.
     */
    public CalypsoFile getHeader() {
        return header;
    }

    /**
     * Reads up to the given number of payload bytes (after gap filling and escaping). The
     * resulting byte array may be shorter! For guaranteed number of bytes, use readExact().
     * 
     * @param count
     *            Max number of bytes to read from the file.
     * @return the bytes read
     * @throws IOException
     *             May be thrown by reading from the input sream.
     * @see SectionSource#readExact(int)
     */
    public ByteArrayBuilder readPayload(int count) throws IOException {
        
        byte[] b = null;
        ByteArrayBuilder res = new ByteArrayBuilder();
        int i = 0;

        if (endReached) {
            return res;
        }

        while (i < count) {
            if (pending.length == 0) {
                RecordHeader record = readRecord();
                if (record.isPlaceholder()) {
                    endReached = true;
                    checksum.flush();
                    return res;
                }

                b = record.getCheck();
                long startPos = ByteConverter.toLong(record.getData(), false);
                byte endPos = record.getType();

                byte[] fillBytes = new byte[0];
                if (lastAddress != startPos && lastAddress != -1) {
                    fillBytes = fillGap(startPos, lastAddress, fillByte);
                    pending = ArrayUtils.concat(fillBytes, escapeBytes(b));
                    b = pending;
                    pending = new byte[] {};
                } else {
                    b = escapeBytes(b);
                }
                // Save the end address of this record
                lastAddress = (startPos + endPos) - 5;
            } else {
                b = pending;
                pending = new byte[] {};
            }
            for (int j = 0; j < b.length; j++) {
                if (i < count) {
                    res.append(b[j]);
                    i++;
                } else {
                    pending = new byte[b.length - j];
                    if (pending.length > 0) { // Only do this if there is something to save
                        System.arraycopy(b, j, pending, 0, b.length - j);// Save the pending part
                    }
                    break;// Break loop, there are bytes left to read.
                }
            }
        }
        return res;
    }

    /**
     * Creates the fill bytes for the gap between the previous record and the next one.
     * 
     * @param startPos
     *            Start position for the next chunk of data
     * @param lastAddress
     *            Last address from previous s-rec
     * @param fill
     *            Byte to fill in the gap
     * @return Returns an byte[] buffer, empty if filling is disabled
     */
    public byte[] fillGap(long startPos, long lastAddress, byte fill) {
        byte[] fillBytes = new byte[0];

        if (fillEnabled) {
            long fillLength = startPos - lastAddress;
            fillBytes = new byte[(int) fillLength];
            for (int i = 0; i < fillBytes.length; i++) {
                fillBytes[i] = fill;
                if (checksumEnabled) {
                    checksum.update(fillBytes[i]);
                }
            }
        }
            
        return fillBytes;
    }

    /**
     * Use this method to escape special characters
     * 
     * @param b
     *            The b to escape
     * @return Escaped b
     */
    private byte[] escapeBytes(byte[] b) {
        if (!escapeEnabled) {
            if (checksumEnabled) {
                for (int i = 0; i < b.length; i++) {
                    checksum.update(b[i]);
                }
            }
            return b;
        }
        byte[] escapedByteArray = new byte[b.length * 2]; // The buffer may grow to twice its size
        int last = 0;
        boolean test = checksumEnabled;

        for (int i = 0; i < b.length; i++) {
            
                if (test) {
                    checksum.update(b[i]);// save the checksum (before escaping)
                }
                if (b[i] == 0x11) {
                    escapedByteArray[i + last++] = 0x1b;
                    escapedByteArray[i + last] = (byte) 0x00;
                } else if (b[i] == 0x13) {
                    escapedByteArray[i + last++] = 0x1b;
                    escapedByteArray[i + last] = (byte) 0x01;
                } else if (b[i] == 0x1b) {
                    escapedByteArray[i + last++] = 0x1b;
                    escapedByteArray[i + last] = b[i];
                } else {
                    escapedByteArray[i + last] = b[i];
                }

                
            }

         if (last > 0) { // If the buffer grew, build a nicer byte[] buffer
            int l = b.length+last;// Create a new buffer with (original length + last)
            byte[] result = new byte[l];
            System.arraycopy(escapedByteArray, 0, result, 0, result.length);
            return result;
        } else {
            return b;
        }
    }

    public byte[] getChecksum() {
        return checksum.getBytes();
    }

    /**
     * Reads an exact number of bytes from the section source, unless the end of the
     * stream is reached first.
     * 
     * @param size
     *            The exact number of bytes to read.
     * @return The bytes read from the stream.
     * @throws IOException
     *             May be thrown by reading from the input sream.
     */
    public ByteArrayBuilder readExact(int size) throws IOException {

        ByteArrayBuilder result = new ByteArrayBuilder();
        
        RecordHeader record;
        int remainderLength;
        byte[] check;
        int recordLength;
        byte[] newRemainder;
        
        if (remainder != null) {
            if (remainder.length > size) {
                
                byte[] read = new byte[size];
                System.arraycopy(remainder, 0, read, 0, read.length);
                result.append(read);
                
                byte[] newRem = new byte[remainder.length - size];
                System.arraycopy(remainder, size, newRem, 0, newRem.length);
                remainder = newRem;
            } else {
                
                result.append(remainder);
                remainder = null;
            }
        }

        while (result.size() != size) {
            // Read a record
            record = readRecord();

            // Handle end of payload
            if (record.isPlaceholder()) {
                break;
            }

            check = record.getCheck();
            // The record data fits
            if (result.size() + check.length <= size) {
                result.append(check);
            } else { // The record data does not fit
                // Prepare remainder
                remainderLength = size - result.size();
               
                byte[] newRem = new byte[remainderLength];
                System.arraycopy(check, 0, newRem, 0, remainderLength);
                result.append(newRem);

                // Add the rest to the remainder
                recordLength = check.length - remainderLength;
                newRemainder = new byte[recordLength];
                System.arraycopy(check, remainderLength, newRemainder, 0, recordLength);
                remainder = newRemainder;
            }
        }

        return result;
    }

    private static final String errorMessage;
    static {
        // Decodes the stored message text by XOR-ing each character with a rotating value
        final char[] h = "".toCharArray();
        for (int i = 0; i < h.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 80;
                    break;
            }
            h[i] = (char) (h[i] ^ key);
        }
        errorMessage = new String(h).intern();
    }
}
