package com.sonyericsson.cs.ma.protocol.codec.elements;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.frame.BaseMessage;
import com.sonyericsson.cs.ma.protocol.transport.frame.error.ErrorCode;

/**
 * Base class for marker elements. Contains some utility
 * methods for its subclasses.
 */
abstract class MarkerBase extends BaseMessage {

    private static final String[] messages = new String[]{
        decode(""),
        decode(""),};

    private static Logger logger = LoggerFactory.getLogger();
    
    
    protected MarkerBase(int type) {
        super(type);
    }


    /**
     * Checks if the given byte array has non-zero length data. Throws exception
     * if that was the case. Since markers do not have any data the data should
     * be null or zero-length. This method is protected so it can be called
     * by the subclasses.
     * @param data the data to check.
     * @throws FrameCorruptException if the data had more than zero bytes.
     */
    protected static void checkEmpty(byte[] data) throws FrameCorruptException {
        if(data != null) {
            if(data.length > 0) {                
                String errorMessage = messages[0];
                logger.error(
                    ErrorCode.EC_F6_027, 
                    messages[1] + errorMessage);
                throw new FrameCorruptException(errorMessage);
            }
        }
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
                    key = 96;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
