/*
 * Lays out the payload as three zero padding bytes, a four-byte length from NumberCodec.intToBytes
 * and the data. readFrame reads the same layout back in that order, starting at the sender byte,
 * which is the byte that follows sync and address in what toBytes writes. Its address comes from
 * the caller's command byte, and it stops after the data bytes. decodeLength removes the fixed
 * frame overhead from a byte count.
 */
package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.client.protrom.error.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class PayloadPacket extends Packet {

	private static final String[] MESSAGES = new String[]{"", ""};
	private static Logger logger = LoggerFactory.getLogger();
	/**
	 * Java zero-fills new arrays, so the padding is three zero bytes.
	 */
	private static final byte[] PADDING = new byte[3];
	private byte[] data;

	public PayloadPacket(byte[] theData, byte fromAddress, byte theRecipient, byte theAddress, byte theSequence) {
		super(fromAddress, theRecipient, theAddress, theSequence);
		// The array is kept as given; getPayload returns this same array.
		this.data = theData;
	}

	public byte[] getPayload() {
		return this.data;
	}

	@Override
	public byte[] buildPayload() {
		ByteArrayOutputStream aStream = new ByteArrayOutputStream();

		try {
			aStream.write(PADDING);
			aStream.write(NumberCodec.intToBytes(this.data.length, 4, true));
			aStream.write(this.data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return aStream.toByteArray();
	}

	public static Packet readFrame(GenericCommunicationChannel theChannel, byte command) throws IOException {
		byte fromAddress;
		byte theRecipient;
		byte theSequence;
		byte[] aData;
		try {
			byte[] aHeader = theChannel.readBytes(3);

			fromAddress = aHeader[0];
			theRecipient = aHeader[1];
			theSequence = aHeader[2];

			// skip the three padding bytes
			theChannel.readBytes(3);

			byte[] aLengthBytes = theChannel.readBytes(4);
			int aLength = NumberCodec.bytesToInt(aLengthBytes, 0, aLengthBytes.length);
			// A negative length is rejected before any data read, so readBytes never gets a
			// negative size.
			int aPayloadLength = NumberCodec.convertEndian(aLength, true);
			if (aPayloadLength < 0) {
				String aReason = "Invalid payload length: " + aPayloadLength;
				logger.logError(ErrorCode.EC_F7_006, new StringBuilder(MESSAGES[0]).append(aReason).toString());
				throw new ProtocolException(aReason);
			}

			aData = theChannel.readBytes(aPayloadLength);
		} catch (EOFException e) {
			String aReason = MESSAGES[1];
			logger.logError(ErrorCode.EC_F7_006, new StringBuilder(MESSAGES[0]).append(aReason).toString());
			throw new ProtocolException(aReason);
		}

		// The caller's command byte becomes the packet's address.
		return new PayloadPacket(aData, fromAddress, theRecipient, command, theSequence);
	}

	public static int decodeLength(int bytesRead) {
		// 14 is the fixed overhead: 1 sync, 4 header, 3 padding, 4 length and 2 CRC bytes; for
		// example, a 30-byte frame holds 16 data bytes.
		return bytesRead - 14;
	}

}
