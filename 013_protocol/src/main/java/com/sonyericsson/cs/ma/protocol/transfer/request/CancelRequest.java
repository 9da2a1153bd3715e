/*
 * Produces a constant command frame: the payload bytes are copied into a zero-filled 100-byte
 * array and closed with a carriage return.
 */
package com.sonyericsson.cs.ma.protocol.transfer.request;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.ma.protocol.framing.FrameReader;

public class CancelRequest extends Request {
	private static final byte[] payload = ByteUtils.stringToBytes(decode("", 120, 115, 122, 92, 122), -1, Encodings.DEFAULT, false);
	
    @Override
	public byte[] serialize() {
		// Every call builds a new 100-byte buffer, so a caller may change the result without
		// affecting later calls.
		final byte[] serialized = new byte[100];
		for (int i = 0; i < payload.length; ++i) {
			serialized[i] = payload[i];
		}
		serialized[payload.length] = FrameReader.CR;
		return serialized;
	}
}
