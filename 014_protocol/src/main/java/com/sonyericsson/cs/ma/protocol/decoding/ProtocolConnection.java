/*
 * Sends and receives protocol packets over a GenericCommunicationChannel for the local device
 * whose id is fixed at construction. Outgoing data is wrapped as a RawPacket, PayloadPacket or
 * Command and serialized by writeFrame. The send methods are synchronized on the connection, so
 * writes from different threads do not interleave. Receiving is not synchronized: receiveFrame
 * sets the read timeout, discards input up to the 0xAA sync byte, then leaves the rest of the
 * packet to PacketReader.
 */
package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.client.link.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Packet;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.PayloadPacket;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class ProtocolConnection {

	private final static Logger logger = LoggerFactory.getLogger();

	private byte deviceId;
	private GenericCommunicationChannel channel;

	protected ProtocolConnection(GenericCommunicationChannel c, byte synId) {

		channel = c;
		deviceId = synId;
	}

	public synchronized void sendFrame(byte[] frameBytes, byte destinationDeviceId, byte messageType, byte encoding) throws IOException {
		Packet packet;
		
		// Message type 0xfb skips payload framing: the bytes go out as a RawPacket without source
		// or destination ids.
		if (messageType == (byte) 0xfb) {
			packet = new RawPacket(frameBytes);
			
			writeFrame(packet);
			return;
		}
		
		packet = new PayloadPacket(frameBytes, getDeviceId(), destinationDeviceId, messageType, encoding);
		writeFrame(packet);
	}

	public synchronized void sendCommand(byte destinationDeviceId, byte firmwareMessage_type) throws IOException {
		Packet packet = new Command(getDeviceId(), destinationDeviceId, firmwareMessage_type);

		writeFrame(packet);
	}

	private synchronized void writeFrame(Packet frame) throws IOException {
		if (logger.isDebugEnabled()) {
			logger.debug(MESSAGES[5] + frame.toString());
		}

		channel.writeBytes(frame.toBytes());
	}

	private byte getDeviceId() {
		return deviceId;
	}

	public Packet receiveFrame(long frameReadTimeout) throws IOException {

		channel.setReadTimeout(frameReadTimeout);

		// The sync byte is consumed here, so PacketReader starts reading just after it.
		awaitSyncByte(channel);

		Packet packet = PacketReader.read(channel);

		if (logger.isDebugEnabled()) {
			logger.debug(MESSAGES[0] + packet.toString());
		}

		return packet;
	}

	// Skips input up to the 0xAA sync byte and reports the skipped bytes
	private static void awaitSyncByte(GenericCommunicationChannel c) throws IOException {

		int l = 0;
		byte byteRead = 0;
		byte a = (byte) 0xaa;
		StringBuilder sb = new StringBuilder();

		// byteRead starts at 0, not 0xAA, so at least one byte is always read; l counts every byte
		// read, the sync byte included.
		while (byteRead != a) {

			byteRead = c.readBytes(1)[0];
			l++;
	
			if (byteRead != a) {
				logger.warn(MESSAGES[1] + Integer.toHexString(byteRead & 0xff));

				// The hex dump holds at most the first 99 skipped bytes; at the 100th, MESSAGES[2]
				// is appended once, and later bytes are only logged as warnings.
				if (l < 100) {
					sb.append(Integer.toHexString(byteRead & 0xff) + " ");
				} else if (l == 100) {
					sb.append(MESSAGES[2]);
				}
			}
		}
		// l is 1 when the first byte was the sync byte; otherwise l − 1 bytes were discarded and
		// are reported in one error.
		if (l != 1) {
			String msg = MESSAGES[3] + (l - 1) + MESSAGES[4] + sb.toString();
			logger.logError(ErrorCode.EC_F7_008, msg);
		}
	}

	private static final String[] MESSAGES = decode(new String[] {
			"", "", "", "", "", "" });

	// Restores the obfuscated message texts
	private static String[] decode(String[] encoded) {
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 105;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		return encoded;
	}
}
