/*
 * Models the acknowledgement message, whose wire form is only its type byte with no payload. parse
 * accepts just a one-byte array holding MESSAGE_TYPE. Anything else logs an error code and throws
 * MalformedFrameException. The error and toString texts come from the MESSAGES table, which is
 * filled once when the class loads.
 */
package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.MalformedFrameException;
import com.sonyericsson.cs.ma.protocol.client.link.error.ErrorCode;

public class AckMessage extends Message {

	private final static Logger logger = LoggerFactory.getLogger();

	protected final static byte MESSAGE_TYPE = (byte) 2;

	public AckMessage() {
		super(MESSAGE_TYPE);
	}

	@Override
	byte[] getPayload() {
		// An ack has nothing after its type byte, so the payload is a new zero-length array.
		return new byte[0];
	}

	protected static AckMessage parse(byte[] b) throws MalformedFrameException {

		// The length test runs first so that reading b[0] below cannot go out of bounds.
		if (b.length != 1) {
			String msg = MESSAGES[0] + b.length + MESSAGES[3];
			logger.logError(ErrorCode.EC_F7_057, MESSAGES[1] + msg);
			throw new MalformedFrameException(msg);
		}
		if (b[0] != MESSAGE_TYPE) {
			String msg = MESSAGES[2] + b[0] + "";
			logger.logError(ErrorCode.EC_F7_058, MESSAGES[1] + msg);

			throw new MalformedFrameException(msg);
		}
		return new AckMessage();
	}

	@Override
	public String toString() {
		return MESSAGES[4];
	}

	private static final String[] MESSAGES = decode(new String[] {
			"", "", "", "", "" });

	// Restores the obfuscated message texts
	private static String[] decode(String[] encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, and the array passed in
		// is overwritten and returned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 39;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		return encoded;
	}
}
