package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.generic.format.HexUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * A framed data block: header, length, type, payload, checksum and trailer.
 */
public class DataBlock {

    private static Logger log = LoggerFactory.getLogger();

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XOR-decodes an obfuscated message string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private byte[] header = null;

    private byte[] length = null;

    private byte[] type = null;

    private byte[] payload = null;

    private byte[] checksum = null;

    private byte[] trailer = null;

    private int payloadLength = -1;

    /**
     * Version of the data block
     */
    public static final int VERSION = 1;

    /**
     * Maximum size of the payload
     */
    public static final int MAX_PAYLOAD_SIZE = (1024 * 128) + 10;

    /**
     * Default type of data block
     */
    public static final byte TYPE_DEFAULT = 0x01;

    /**
     * Indicate that the payload for this data block is data
     */
    public static final int TYPE_DATA = 0x01;

    /**
     * Indicate that the payload for this data block is simple
     */
    public static final int TYPE_SIMPLE = 0x02;

    /**
     * Indicate that the payload for this data block is encoded
     */
    public static final int TYPE_ENCODED = 0x04;

    /**
     * Start sequence
     */
    public static final byte TYPE_HEADER = 0x02;

    /**
     * Stop sequence
     */
    public static final byte TYPE_TRAILER = 0x03;

    /**
     * Instantiates an empty a data block object.
     */
    public DataBlock() {
        header = new byte[1];
        header[0] = TYPE_HEADER;
        length = new byte[4];
        type = new byte[1]; // The default is 0
        checksum = new byte[2];
        trailer = new byte[1];
        trailer[0] = TYPE_TRAILER;
    }

    /**
     * Instantiates a new DataBlock from a byte array.
     *
     * @param dataBlock tha data block as a byte array
     * @throws Exception occurs when fails to parse the byte array into header, length and payload data successfully
     */
    public DataBlock(final byte[] dataBlock) throws Exception {
        this();
        int off = 0;
        System.arraycopy(dataBlock, off, header, 0, 1);
        off += 1;
        System.arraycopy(dataBlock, off, length, 0, 4);
        off += 4;
        System.arraycopy(dataBlock, off, type, 0, 1);
        off += 1;
        payloadLength = dataBlock.length - 9;
        payload = new byte[payloadLength];
        System.arraycopy(dataBlock, off, payload, 0, payloadLength);
        off += payloadLength;
        System.arraycopy(dataBlock, off, checksum, 0, 2);
        off += 2;
    }

    /**
     * Verifies that the checksum is valid.
     *
     * @return true if it is a valid checksum, false otherwise.
     */
    public boolean verifyChecksum() {
        boolean ret = false;
        long chk1 = ((long)(checksum[1] & 0xFF) << 8) + (long)(checksum[0] & 0xFF);
        long chk2 = 0;
        try {
            chk2 = computeChecksum();
        } catch (Exception e) {
            return false;
        }
        if (chk1 == chk2) {
            ret = true;
        }
        return ret;
    }

    /**
     * Adds a payload to the data block.
     *
     * @param payload the payload in a byte array
     * @return true if successful, false otherwise
     */
    public boolean setPayload(byte[] payload) {
        if (payload == null || payload.length < 1 || payload.length > MAX_PAYLOAD_SIZE) {
            if (payload == null) {
                payload = new byte[0];
            }
            log.error(ErrorCodes2.EC_03_03D, strings[4] + payload.length + strings[3] + MAX_PAYLOAD_SIZE + strings[5]);
            return false;
        } else {
            this.payload = payload;
        }
        return true;
    }

    /**
     * Sets a new checksum for the data block.
     *
     * @param checksum the checksum
     */
    private void setChecksum(final long checksum) {
        this.checksum[0] = (byte)(checksum & 0xFF);
        this.checksum[1] = (byte)((checksum >> 8) & 0xFF);
    }

    /**
     * Sets the type for the data block, see definitions TYPE_XXX.
     *
     * @param type the type
     */
    public void setType(final byte type) {
        this.type[0] = type;
    }

    /**
     * Retrieves the type of the data block
     *
     * @return the type as byte
     */
    public byte getType() {
        return type[0];
    }

    /**
     * Retrieves the payload
     *
     * @return the payload
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Sets the length of the data block, the total length of all its parts. This value is in the actual length
     * field in the data block.
     *
     * @param length the total length
     */
    private void setLength(final int length) {
        this.length[0] = (byte)(length & 0xFF);
        this.length[1] = (byte)((length >> 8) & 0xFF);
        this.length[2] = (byte)((length >> 16) & 0xFF);
        this.length[3] = (byte)((length >> 24) & 0xFF);
    }

    /**
     * Retrieves the payload length.
     *
     * @return the payload length
     */
    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * This method is responsible for updating the checksum with the current content in the data block. Note! This
     * method should be called after all set-methods are called and all other sub-parts of the data block are updated.
     *
     * @return true if successful, false otherwise
     */
    public boolean updateChecksum() {
        setLength(header.length + length.length + type.length + payload.length + checksum.length + trailer.length);
        long l = 0;
        try {
            l = computeChecksum();
        } catch (Exception e) {
            log.error(ErrorCodes2.EC_03_03E, strings[0], e);
            return false;
        }
        setChecksum(l);
        return true;
    }

    /**
     * Private method for computing the checksum.
     *
     * @return the checksum
     * @throws Exception occurs when failing to compute a checksum
     */
    private long computeChecksum() throws Exception {
        long l = 0xFFFFFFFF;
        for (int i = 0; i < header.length; i++) {
            l += header[i] & 0xFF;
        }
        l = l & 0xFFFF;
        for (int i = 0; i < length.length; i++) {
            l += length[i] & 0xFF;
        }
        l = l & 0xFFFF;
        for (int i = 0; i < type.length; i++) {
            l += type[i] & 0xFF;
        }
        l = l & 0xFFFF;
        for (int i = 0; i < payload.length; i++) {
            l += payload[i] & 0xFF;
        }
        l = l & 0xFFFF;
        return l;
    }

    /**
     * Returns the content inside the data block to a byte array.
     *
     * @return the data block as a byte array
     * @throws Exception occurs when failing to mod data block to a byte array
     */
    public byte[] toBytes() throws Exception {
        byte[] data = new byte[0];
        try {
            data = concat(new byte[][] {
                header,
                length,
                type,
                payload,
                checksum,
                trailer
            });
        } catch (Exception e) {
            log.error(ErrorCodes2.EC_03_03F, strings[1], e);
        }
        return data;
    }

    /**
     * Retrieves the data block as a string, in hex format.
     *
     * @return the data block in hex
     * @throws Exception occurs whe failing to mod data block to hex string
     */
    public String toHexString() throws Exception {
        String ret = "";
        byte[] data = toBytes();
        for (int i = 0; i < data.length; i++) {
            ret = ret + HexUtil.toHex(data[i], 2) + " ";
        }
        return ret;
    }

    /**
     * Helper method for concatenating byte arrays.
     *
     * @param byteArrays the array of byte arrays
     * @return the byte array
     */
    public static byte[] concat(final byte[][] byteArrays) {
        int sizeOfByteArr = 0;
        byte[] ret = null;
        try {
            for (int i = 0, size = byteArrays.length; i < size; i++) {
                sizeOfByteArr += byteArrays[i].length;
            }
            ret = new byte[sizeOfByteArr];
            for (int bytes = 0, i = 0, size = byteArrays.length; i < size; bytes += byteArrays[i].length, i++) {
                System.arraycopy(byteArrays[i], 0, ret, bytes, byteArrays[i].length);
            }
        } catch (Exception e) {
            log.error(ErrorCodes2.EC_03_040, strings[2], e);
            ret = new byte[0];
        }
        return ret;
    }
}
