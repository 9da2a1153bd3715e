package com.sonyericsson.cs.ma.protocol.codec.values;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;
import com.sonyericsson.cs.ma.protocol.transport.frame.codec.CodecFlags;
import com.sonyericsson.cs.ma.protocol.transport.frame.error.ErrorCode;

import java.util.Arrays;

/**
 * Used to encode long bytes: an offset followed by the data length and the data.
 */
public class LongBytesValue extends BinaryMessage {

    private static final String[] messages = new String[]{
        decode(""),
        decode(""),};

    private static Logger logger = LoggerFactory.getLogger();

    private byte[] data;
    private long offset;


    /**
     * Constructor. Takes in the data and the offset.
     * @param offset the offset. Must fit in 32 unsigned bits.
     * @param data the data to use. The data is not copied.
     * @throws FrameTooLargeException if the offset was out of range.
     */
    public LongBytesValue(long offset, byte[] data) throws FrameTooLargeException {
        super(13);
        boolean flag = ValueFlags.flag;
        if(offset < 0 || offset > 4294967295L) {
            String errorMessage = messages[0] + offset;
            logger.error(ErrorCode.EC_F6_013, messages[1] + errorMessage);
            throw new FrameTooLargeException(errorMessage);
        }
        this.offset = offset;
        this.data = data;
        // Updates the shared value flag when the codec flag is set.
        if (CodecFlags.flag) {
            ValueFlags.flag = !flag;
        }
    }

    /**
     * Returns the encoded offset and data length followed by the data. Does NOT encrypt the data!
     * @return the encoded bytes.
     */
    @Override
    public byte[] getData() {
        boolean flag = ValueFlags.flag;
        byte[] offsetEncoded = NumberCodec.encode(offset, 4, false);
        byte[] dataLength = NumberCodec.encode((long)this.data.length, 4, false);
        byte[] offsetAndDataLength = ByteArrays.concat(offsetEncoded, dataLength);
        byte[] offsetAndDataLengthPlusData = ByteArrays.concat(offsetAndDataLength, this.data);
        // Toggles the shared codec flag when the value flag is set.
        if (flag) {
            CodecFlags.flag = !CodecFlags.flag;
        }
        return offsetAndDataLengthPlusData;
    }


    public long getOffset() {
        return this.offset;
    }


    public int getDataLength() {
        return this.data.length;
    }


    public byte[] getData2() {
        return this.data;
    }


    @Override
    public boolean equals(Object value) {
        if (value instanceof LongBytesValue) {
            if (((LongBytesValue) value).getOffset() != this.offset) {
                return false;
            }
            byte[] aData = ((LongBytesValue)value).getData2();
            if (!Arrays.equals(aData, this.data)) {
                return false;
            }
            return true;
        }

        return false;
    }


    @Override
    public int hashCode() {
        return 13;
    }


    /**
     * Decodes a string stored in obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
