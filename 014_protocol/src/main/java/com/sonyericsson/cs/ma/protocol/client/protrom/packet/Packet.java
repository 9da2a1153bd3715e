/*
 * Base class for frames: toBytes writes the sync byte 0xAA, a four-byte header, the subclass
 * payload and a two-byte CRC taken over sync, header and payload. The header order is address,
 * sender, receiver, sequence, which differs from the constructor's argument order. buildPayload is
 * called once in toBytes and again in computeCrc, so it must return the same bytes on every call
 * or the CRC won't match what is sent.
 */
package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import com.sonyericsson.cs.generic.convert.NumberCodec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Packet {

	/**
	 * -86 is 0xAA; it starts every frame and is the first byte fed into the CRC.
	 */
	public static final byte SYNC_BYTE = -86;

	/**
	 * Label text for toString, picked by index from the address, sender and receiver values.
	 */
	private static final String[] LABELS = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};

	private byte sender;
	private byte receiver;
	private byte address;
	private byte sequence;

	public Packet(byte fromAddress, byte theRecipient, byte theAddress, byte theSequence) {
		this.sender = fromAddress;
		this.receiver = theRecipient;
		this.address = theAddress;
		this.sequence = theSequence;
	}

	public byte getReceiver() {
		return this.receiver;
	}

	public byte getSender() {
		return this.sender;
	}

	public byte getAddress() {
		return this.address;
	}

	public byte getSequence() {
		return this.sequence;
	}

	public byte[] toBytes() {

		byte[] aHeader = getHeader();
		byte[] aPayload = buildPayload();

		// computeCrc builds the header and payload again rather than reusing aHeader and aPayload.
		short aCrc = computeCrc();

		ByteArrayOutputStream aStream = new ByteArrayOutputStream();
		DataOutputStream aWriter = new DataOutputStream(aStream);
		try {
			aWriter.write(SYNC_BYTE);
			aWriter.write(aHeader);
			aWriter.write(aPayload);
			aWriter.write(NumberCodec.shortToBytes(aCrc, true));
		} catch (IOException e) {
			// ByteArrayOutputStream writes do not fail for I/O reasons, so the checked exception
			// is rethrown unchecked.
			throw new RuntimeException(e);
		}
		return aStream.toByteArray();
	}

	public short computeCrc() {
		Crc16 aCrcCalculator = new Crc16();
		// updateByte is protected; this call works because Crc16 is in the same package.
		aCrcCalculator.updateByte(Packet.SYNC_BYTE);
		aCrcCalculator.update(getHeader());
		aCrcCalculator.update(buildPayload());

		return aCrcCalculator.getCrc();
	}

	private byte[] getHeader() {
		byte[] aHeader = new byte[4];
		aHeader[0] = getAddress();
		aHeader[1] = getSender();
		aHeader[2] = getReceiver();
		aHeader[3] = getSequence();
		return aHeader;
	}

	public abstract byte[] buildPayload();

	@Override
	public String toString() {
		StringBuilder aBuilder = new StringBuilder();

		aBuilder.append(NumberCodec.toHex(this.address) + "");
		// Masking with 0xFF lets case 251 match the signed address byte -5 (0xFB).
		switch (this.address & 0xFF) {
			case 1:
				aBuilder.append(LABELS[2]);
				break;
			case 6:
				aBuilder.append(LABELS[1]);
				break;
			case 7:
				aBuilder.append(LABELS[7]);
				break;
			case 251:
				aBuilder.append(LABELS[10]);
				break;
			default:
				break;
		}
		aBuilder.append(LABELS[11]);
		// sender and receiver are not shown for address 0xFB
		if (this.address != -5) {

			aBuilder.append(new StringBuilder(LABELS[6]).append(NumberCodec.toHex(this.sender)).append("").toString());
			// Sender and receiver are switched on as signed bytes; only 0, 1 and 2 get a label.
			switch (this.sender) {
				case 0:
					aBuilder.append(LABELS[5]);
					break;
				case 1:
					aBuilder.append(LABELS[9]);
					break;
				case 2:
					aBuilder.append(LABELS[0]);
					break;
				default:
					break;
			}

			aBuilder.append(new StringBuilder(LABELS[4]).append(NumberCodec.toHex(this.receiver)).append("").toString());
			switch (this.receiver) {
				case 0:
					aBuilder.append(LABELS[5]);
					break;
				case 1:
					aBuilder.append(LABELS[9]);
					break;
				case 2:
					aBuilder.append(LABELS[0]);
					break;
				default:
					break;
			}
		}

		aBuilder.append(new StringBuilder(LABELS[8]).append(NumberCodec.toHex(this.sequence)).toString());

		// toString calls toBytes, so every log line re-encodes the whole frame and its CRC.
		aBuilder.append(new StringBuilder(LABELS[3]).append(NumberCodec.toHexDump(toBytes(), 40)).append("").toString());

		return aBuilder.toString();
	}
}
