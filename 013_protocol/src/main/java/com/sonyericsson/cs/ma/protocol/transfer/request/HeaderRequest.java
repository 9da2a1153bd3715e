/*
 * Builds a header frame in a zero-padded 100-byte array: payload bytes, the header text, a space,
 * the trailer text and a carriage return. The constructor and serialize toggle two static flags,
 * invertOutput here and Request.invertFlag, so their values are shared by every instance and
 * depend on the order of construction and serialization.
 */
package com.sonyericsson.cs.ma.protocol.transfer.request;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.ma.protocol.framing.FrameReader;

public class HeaderRequest extends Request {
    private static final byte[] payload = ByteUtils.stringToBytes(decode("", 91, 13, 3, 62, 51), -1, Encodings.DEFAULT, false);
    private byte[] header = {0x1E};
    private byte[] trailer = {0x1E};

	public static boolean invertOutput = false;
	
	public HeaderRequest(String header, String trailer) {
        super();
		this.header = ByteUtils.stringToBytes(header, -1, Encodings.DEFAULT, false);
		this.trailer = ByteUtils.stringToBytes(trailer, -1, Encodings.DEFAULT, false);
		// A flip happens only when the shared invertFlag is already set at construction time.
		if(invertFlag) invertOutput = !invertOutput;
	}
	
    @Override
	public byte[] serialize() {
		// Every call made while invertOutput is set flips invertFlag, including the calls that
		// equals and hashCode make.
		if (invertOutput) {
			invertFlag = !invertFlag;
		}
        final byte[] serialized = new byte[100];
		for (int i = 0; i < payload.length; ++i) {
			serialized[i] = payload[i];
		}
		int index = payload.length;

		for (int i = 0; i != header.length; ++i, ++index) {
			serialized[index] = header[i];
        }

		serialized[index] = FrameReader.SPACE;
		++index;

		for (int i = 0; i != trailer.length; ++i, ++index) {
			serialized[index] = trailer[i];
        }
		serialized[index] = FrameReader.CR;
		return serialized;
    }
}
