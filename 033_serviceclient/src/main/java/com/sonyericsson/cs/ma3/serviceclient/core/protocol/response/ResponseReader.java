package com.sonyericsson.cs.ma3.serviceclient.core.protocol.response;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.page.HexCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

/**
 * This class provides the basic lower level functionality of reading response
 * elements from the data returned from protocol, 
 * and transforming them into text.
 */
public class ResponseReader {

    /* Logging */
    private static Logger log = LoggerFactory.getLogger(); 

    /** The data channel to the service */
    private GenericCommunicationChannel channel = null;
    /** Type names reported by {@link #readType(ResponseSource)} */
    public static final String typeBit1;
    public static final String typeBit2;
    public static final String typeBit4;
    public static final String typeBit8;
    public static final String typeBit16;
    public static final String typeUnknown;

    private static final String[] messages;
    static {
        typeBit16 = decode("");
        typeBit1 = decode("");
        typeBit4 = decode("");
        typeBit2 = decode("");
        typeUnknown = decode("");
        typeBit8 = decode("");

        final String[] decoded = { "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode(decoded[i]);
        }

        messages = decoded;
    }

    /**
     * Reverses the character XOR applied to the stored string literals.
     * @param text the encoded literal
     * @return the decoded, interned string
     */
    private static String decode(final String text) {
        final char[] s = text.toCharArray();
        for (int d = 0; d < s.length; d++) {
            s[d] ^= (d % 5 == 0
                    ? 105
                    : (d % 5 == 1
                            ? 20
                            : (d % 5 == 2
                                    ? 46
                                    : (d % 5 == 3
                                            ? 81
                                            : 71))));
        }
        return new String(s).intern();
    }
    
    /**
     * @param c the current active connection
     * @throws Exception
     */
    public ResponseReader(final GenericCommunicationChannel c) throws Exception {
        channel = c;
    }

    /* --------------- returned values --------------- */
    /**
     * Reads a response and describes the type of data it holds.
     * @return the type description, or null for an empty response
     * @throws Exception
     */
    public String readString(final ResponseSource s) throws Exception {
        String ret = null;
        try {
            byte[] response = null;
            response = s.read(channel, false);

    		if (response == null || response.length < 1) {
    			return null;
    		}
            /*
             * The first byte of the response indicates what type
             * of data is in the rest of it.
             */
            ret = describeType(response);
            log.debug(messages[10] + ret);
            log.info(messages[8]);
        } catch (final Exception e2) {
            log.error(ErrorCodes2.EC_05_0BA, messages[9] + e2.getMessage() + messages[7]);
            throw e2;
        }

        return ret;
    }

    /**
     * Reads a response and returns the type name for its first byte.
     * @return one of the type names of this class
     * @throws Exception
     */
    public String readType(final ResponseSource s)
            throws Exception {
        final byte[] response = s.read(channel, false);
        /*
         * The first byte of the response indicates what type
         * of data is in the rest of it.
         */
        String ret = typeUnknown;
        if (response.length > 0) {
            switch (response[0]) {
                case 8 :
                    ret = typeBit8;
                    break;
                case 1 :
                    ret = typeBit1;
                    break;
                case 2 :
                    ret = typeBit2;
                    break;
                case 4 :
                    ret = typeBit4;
                    break;
                case 16 :
                    ret = typeBit16;
                    break;
                default :
                    break; /* to unknownValue */
            }
        }
        log.debug(messages[20] + ret);
        log.info(messages[21]);
        return ret;
    }

    /**
     * Reads a response and decodes it as an integer value.
     * @return an integer string or null
     * @throws Exception
     */
    public String readIntValue(final ResponseSource s) throws Exception {

        String ret = null;
        byte[] value = null;
        try {
            byte[] response = null;
            response = s.read(channel, false);
    		if (response == null || response.length < 1) {
    			return null;
    		}


            ret = decodeIntValue( response);
            log.debug(messages[19] + ret);
            log.info(messages[18]);
        } catch (final Exception e2) {
            log.error(ErrorCodes2.EC_05_0BB, messages[17] + e2.getMessage() + messages[16]);
            throw e2;
        }
        
        return ret;
    }
    
    /**
     * Reads a response, logs it as hex and decodes it as a checked value.
     * @return an integer string or null
     * @throws Exception
     */
    public String readCheckedValue(final ResponseSource s)
            throws Exception {
        
        String ret = null;
        byte[] response = null;
        byte[] value = null;
        try {
            response = s.read(channel, false);

    		if (response == null || response.length < 1) {
    			return null;
    		}
    		log.debug(messages[3] + response.length + messages[4] + HexCodec.bytesToHex(response, 0, response.length));
    		
            ret = decodeValue( response);
            log.debug(messages[6] + ret);
            log.info(messages[2]);
        } catch (final Exception e2) {
            log.error(ErrorCodes2.EC_05_0BC, messages[5] + e2.getMessage() + messages[7]);
            throw e2;
        }
        
        return ret;
    }

    /**
     * Describes the type of data in a response from the lowest set bit
     * among the first four bits of its first byte.
     * @param response the raw response
     * @return the description of the contained type
     */
    public String describeType(final byte[] response) throws Exception {

        String ret = null;
        try {
            final byte[] matrixTest = unmaskBytes(response);
            if ((matrixTest[0] & 0x01) == 1) {
                ret = messages[12];
            } else if ((matrixTest[0] & 0x02) == 2) {
                ret = messages[14];
            } else if ((matrixTest[0] & 0x04) == 4) {
                ret =messages[13];
            } else if ((matrixTest[0] & 0x08) == 8) {
                ret = messages[15];
            } else {
                ret = messages[11] ;
            }
        } catch (final Exception e2) {
            throw e2;
        }
        return ret;
    }

    /**
     * Copies the first 4 bytes of the response.
     * @param response raw response
     * @return the <code>byte[]</code> matrix of 4 bytes
     * @throws Exception
     */
    public byte[] unmaskBytes(final byte[] response) throws Exception {
        byte ret[] = new byte[4];
        try {
            for (int i = 0; i < ret.length; i++) {
                ret[i] = byteAt(i, response);
            }
        } catch (final Exception e2) {
            throw e2;
        }
        return ret;
    }

   /**
    * Decodes the first 4 bytes of the response as a little-endian integer.
    * @param value the raw response
    * @return the integer value.
    * @throws Exception
    */
    public String decodeIntValue(final byte[] value) throws Exception {

        String ret = "";
        try {
            final byte[] input = unmaskBytesAlt(value);
            final int l = ((input[3] & 0xFF) << 24) + 
            ((input[2] & 0xFF) << 16)
                    + ((input[1] & 0xFF) << 8) + ((input[0] & 0xFF << 0));
            final long longValue = l;
            ret = Long.toString(longValue);
            if (ResponseParser.toggle)
    			ResponseSource.toggle=!ResponseSource.toggle;
        } catch (Exception e) {
            throw e;
        }
        return ret;
    }

    /**
     * Copies the expected 4 byte array within the bigger response, for numeric
     * values.
     * 
     * @param value the raw response
     * @return the decoded values
     * @throws Exception
     */
    public byte[] unmaskBytesAlt(final byte[] value) throws Exception {
        byte ret[] = new byte[4];
        try {
            for (int i = 0; i < ret.length; i++) {
                ret[i] = byteAt(i, value);
            }
        } catch (final Exception e2) {
            throw e2;
        }
        return ret;
    }

    /**
     * Safe way to get a byte value out of an array.
     * @param index the index of the byte
     * @param data the input byte array
     * @return the desired byte or throws an exception if out of bounds.
     * @throws Exception
     */
    public byte byteAt(final int index, final byte[] data) throws Exception {
        if (index < 0 || index >= data.length) {
            throw new Exception(messages[0] + data.length + messages[1] + index);
        }
        return data[index];
    }

    /**
   * Decodes the first 4 bytes of a checked response as a little-endian integer.
   * @param value the raw response
   * @return the integer value.
   * @throws Exception
   */
    public String decodeValue(final byte[] value) throws Exception {

        String ret = "";
        try {
            final byte[] input = unmaskBytesRaw(value);
            final int l = ((input[3] & 0xFF) << 24) + 
            ((input[2] & 0xFF) << 16)
                    + ((input[1] & 0xFF) << 8) + ((input[0] & 0xFF << 0));
            final long longValue = l;
            ret = Long.toString(longValue);
            if (ResponseSource.toggle)
    			ResponseParser.toggle = !ResponseParser.toggle;
        } catch (Exception e) {
            throw e;
        }
        return ret;
    }

    /**
     * Copies the expected 4 byte array within the bigger response, for
     * what is known as checked values.
     * 
     * @param value the byte array which is part of a response
     * @return constructed contents
     * @throws Exception
     */
    public byte[] unmaskBytesRaw(final byte[] value) throws Exception {
        byte ret[] = new byte[4];
        try {
            for (int i = 0; i < ret.length; i++) {
                ret[i] = byteAt(i, value);
            }
        } catch (final Exception e2) {
            throw e2;
        }
        return ret;
    }
}
