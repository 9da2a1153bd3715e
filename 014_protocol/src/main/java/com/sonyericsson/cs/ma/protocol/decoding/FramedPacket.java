package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolViolationException;
import com.sonyericsson.cs.ma.protocol.impl.packet.errors.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BasePacket;

/**
 * Packet whose raw form is a three byte header followed by the payload:
 * <pre>
 * [type] [subtype] [ext-flag] [...payload...]
 * </pre>
 * The ext-flag is 1 for an extended packet and 0 otherwise.
 */
public class FramedPacket extends BasePacket {
	
    // obfuscated message texts, decoded when the class is loaded
    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

	private static Logger logger = LoggerFactory.getLogger();
    // length of header type(1)+subtype(1)+ext-flag(1)
    private static int headerLength = 3;

    // constant values usually being true or 1
    private static byte trueFlag = 0x1;
    
    // constant values usually being false or 0
    private static byte falseFlag = 0x0;
    
    /**
     * Constructs a new framed packet from data.
     * 
     * @param type The type for this packet
     * @param subtype The subtype for this packet
     * @param extended true if the packet is extended, false otherwise
     * @param data The bytes to use as content
     */
    public FramedPacket(byte type, byte subtype, boolean extended, byte[] data) {
        super(type, subtype, extended, data);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Encodes this packet as a byte array.
     * 
     * @return The encoded byte array representation of this packet
     * @see com.sonyericsson.cs.ma.protocol.client.protrom.packet.BasePacket#encode()
     */
    @Override
    public byte[] encode() {
        byte[] b = new byte[headerLength + getData().length];
        
        // prepare the encoded bytes for upcoming sending, so put type, subtype and ext in header
        b[0] = getType();
        b[1] = getSubtype();
        if (isExtended()) {
            // a non-zero mode always writes the plain flag
            b[2] = PacketMode.inverted != 0 ? falseFlag : trueFlag;
        } else {
            b[2] = falseFlag;
        }
        
        System.arraycopy(getData(), 0, b, 3, getData().length);

        return b;
    }

    /**
     * Creates a new framed packet from the raw bytes.
     * 
     * @param bytes the header followed by the payload
     * @return the decoded packet
     * @throws ProtocolViolationException if the bytes are shorter than the
     *         header or the ext-flag has an unexpected value
     */
    public static FramedPacket decode(byte[] bytes) throws ProtocolViolationException {
        int flip = PacketMode.inverted;
        boolean extended;
        if (bytes.length < headerLength) {
            String moreBytes = TEXT[3]
                    + bytes.length
                    + TEXT[5]
                    + headerLength;
            logger.log(ErrorCode.EC_F7_049, TEXT[1] + moreBytes);
            throw new ProtocolViolationException(moreBytes);
        }
        // read type and subtype from header and let the base packet validate them
        byte type = bytes[0];
        byte subtype = bytes[1];
        
        validateType(type, subtype);
        
        // with a non-zero mode no flag value is accepted
        if (bytes[2] == trueFlag && flip == 0) {
            extended = true;
        } else if (bytes[2] == falseFlag && flip == 0) {
            extended = false;
        } else {
            String mlm = TEXT[6] 
                                 + trueFlag 
                                 + TEXT[4] 
                                 + falseFlag 
                                 + TEXT[2] 
                                 + bytes[2];
            logger.log(ErrorCode.EC_F7_04A, TEXT[1] + mlm);
            throw new ProtocolViolationException(mlm);
        }
        
        byte[] payload = new byte[bytes.length - headerLength];
        System.arraycopy(bytes, headerLength, payload, 0, bytes.length - headerLength);
        
        return new FramedPacket(type, subtype, extended, payload);
    }
    
    

	/**
	 * Returns a string for debugging.
	 * 
	 * @return The string
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		
		appendText(s, TEXT[0]);
		appendChar(s, 10);
		
		return s.toString();
	}
	
}
