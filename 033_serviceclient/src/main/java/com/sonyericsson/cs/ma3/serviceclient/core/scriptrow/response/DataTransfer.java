package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.page.CodecException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.page.HexCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CharsetTables;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ResponseFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.ByteArrayOutputStream;

/**
 * Handles the custom data transfer protocol frames.
 */
public class DataTransfer {
	public static final int PAGE_SIZE = 744;
	public static final int MAX_PAYLOAD = 896;
	public static final int CRC_SIZE = 4;
	public static final int BLOCK_LIMIT = 20;

	private static final String[] MESSAGES = new String[] { decoded(0), decoded(1), decoded(2), decoded(3), decoded(4), decoded(5), decoded(6),
		decoded(7), decoded(8), decoded(9), decoded(10), decoded(11), decoded(12), decoded(13), decoded(14), decoded(15), decoded(16),
		decoded(17), decoded(18), decoded(19), decoded(20), decoded(21), decoded(22), decoded(23), decoded(24), decoded(25), decoded(26),
		decoded(27), decoded(28), decoded(29), decoded(30), decoded(31), decoded(32), decoded(33), decoded(34), decoded(35), decoded(36),
		decoded(37), decoded(38), decoded(39), decoded(40), decoded(41), decoded(42), decoded(43), decoded(44) };

	private static Logger log = LoggerFactory.getLogger();

	/** Zero transfer status means OK */
	private static byte okStatus = 0;

	/** Length of prefix in response payload, prefix is status code from device */
	private static int prefixLength = 1;

	/** Size of the field in the first response payload holding the number of blocks */
	private static int lengthFieldSize = 4;

	/** Length of the block header type field */
	private static int typeLength = 1;
	/** Length of the block header id field */
	private static int idLength = 2;
	/** Length of the block header field holding the length of the block data */
	private static int checksumLength = 4;

	/** Total length of block header fields describing type, id and data length. */
	private static int headerSize = typeLength + idLength + checksumLength;

	/** Marker variable to indicate errorneous state during parsing a block. */
	private static int errorMarker = -1;

	/**
	 * Texts for the status codes reported by the phone, indexed by the status byte.
	 */
	private static String[] errorNames = new String[] { decoded(45), decoded(46), decoded(47), decoded(48), decoded(49), decoded(50),
		decoded(51) };

	/**
	 * Sends a simple request and waits for the reply without checking it.
	 * @param io Communication channel towards phone.
	 * @param serviceClass Service class set on request frames
	 * @param operatorId Operator code set on request frames
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true, if the processing could be completed
	 */
	public static boolean sendSimple(final GenericCommunicationChannel io, final int serviceClass, final int operatorId,
		final int sendTimeout, final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[39]);

		ResponseFrame result;
		try {
			result = new ResponseFrame(serviceClass, operatorId);

			int source = 13;
			int mode = 1;
			int messageType = 1;

			result.fill(source, BasePacket.EMPTY, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);
			result.receive(io, recvTimeout);

			log.info(MESSAGES[37]);
			return true;

		} catch (Exception e) {
			log.error(ErrorCodes2.EC_07_0AD, MESSAGES[38], e);
			return false;
		}
	}

	/**
	 * When setting up data transfer: Ask about status of the phone, the service is handling request.
	 * @param io Communication channel towards phone.
	 * @param serviceClass Service class set on request frames
	 * @param operatorId Operator code set on request frames
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true, if the processing could be completed
	 */
	public static boolean requestStatus(final GenericCommunicationChannel io, final int serviceClass, final int operatorId,
		final int sendTimeout, final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[35]);

		ResponseFrame result;
		try {
			result = new ResponseFrame(serviceClass, operatorId);

			int source = 34;
			int mode = 1;
			int messageType = 1;

			result.fill(source, BasePacket.EMPTY, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);

			result.receive(io, recvTimeout);
			int status = result.getStatus();

			if (status != CharsetTables.lookupSingle(29, serviceClass, operatorId)) {
				log.error(ErrorCodes2.EC_07_0AE, MESSAGES[0] + result.getStatus());
				return false;
			}

			byte[] internal = result.getEncoded();
			if (internal == null || internal.length < 1) {
				log.error(ErrorCodes2.EC_07_0AF, MESSAGES[7]);
				return false;
			}

			if (internal[0] != okStatus) {
				log.error(ErrorCodes2.EC_07_0B0, MESSAGES[9] + internal[0]);
				return false;
			}

			log.info(MESSAGES[34]);
			return true;

		} catch (Exception e) {
			log.error(ErrorCodes2.EC_07_0B1, MESSAGES[36], e);
			return false;
		}
	}

	/**
	 * Requests a single object, given by the type and id of the transfer info, and stores it as a blob.
	 *
	 * @param session Client session handle being used.
	 * @param io Communication channel towards phone.
	 * @param info Transfer info naming the blob and the requested object.
	 * @param serviceClass Service class set on request frames
	 * @param operatorId Operator code set on request frames
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true, if the processing could be completed
	 */
	public static boolean receiveObject(final ClientSession session, final GenericCommunicationChannel io, final TransferInfo info,
		final int serviceClass, final int operatorId, final int sendTimeout, final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[14]);

		ResponseFrame result;
		try {
			String name = info.getName();
			String type = info.getTypeCode();
			String id = info.getIdCode();
			if (name == null || type == null || id == null) {
				log.error(ErrorCodes2.EC_07_0B2, MESSAGES[20]);
				return false;
			}

			// request: type byte followed by the two id bytes
			byte[] request = new byte[3];
			try {
				byte typeByte = (byte) HexCodec.parseInt(type, "");
				byte[] idBytes = HexCodec.toBytes(HexCodec.parseInt(id, ""), 2, true, "");
				request[0] = typeByte;
				request[1] = idBytes[0];
				request[2] = idBytes[1];
			} catch (Exception e) {
				log.error(ErrorCodes2.EC_07_0B4, MESSAGES[18], e);
				return false;
			}

			result = new ResponseFrame(serviceClass, operatorId);

			int source = 33;
			int mode = 1;
			int messageType = 1;

			result.fill(source, request, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);

			result.receive(io, recvTimeout);

			if (result.getStatus() != CharsetTables.lookupSingle(29, serviceClass, operatorId)) {
				log.warn(MESSAGES[0] + result.getStatus());
				return false;
			}

			byte[] internal = result.getEncoded();
			if (internal == null || internal.length < 1) {
				log.warn(MESSAGES[7]);
				return false;
			}

			if (internal[0] != okStatus) {
				String errorName = errorNames[3];
				if (internal[0] > -1 && internal[0] < errorNames.length) {
					errorName = errorNames[internal[0]];
				}
				log.warn(MESSAGES[9] + internal[0] + MESSAGES[5] + errorName);
				return false;
			}

			byte[] bytes = new byte[internal.length - 1];
			System.arraycopy(internal, 1, bytes, 0, internal.length - 1);
			byte[] data = HexCodec.unpack(bytes);

			log.info(MESSAGES[19] + type + MESSAGES[21] + id + MESSAGES[17] + HexCodec.bytesToHex(data, 0, data.length));

			if (!session.storeBlob(info.getName(), data, data.length)) {
				log.warn(MESSAGES[1]);
				return false;
			}

			log.info(MESSAGES[15]);
			return true;

		} catch (Exception e) {
			log.error(ErrorCodes2.EC_07_0B3, MESSAGES[16], e);
			return false;
		}
	}

	/**
	 * Sends data to the phone, addressed by the type and id of the transfer info.
	 *
	 * @param session Client session handle being used.
	 * @param io Communication channel towards phone.
	 * @param info Transfer info holding type and id of the target.
	 * @param data Data to send.
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true, if the processing could be completed
	 */
	public static boolean sendFile(final ClientSession session, final GenericCommunicationChannel io, final TransferInfo info,
		final byte[] data, final int sendTimeout, final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[44]);

		String type = info.getTypeCode();
		String id = info.getIdCode();
		byte typeByte;
		int idValue;
		try {
			typeByte = (byte) HexCodec.parseInt(type, "");
			idValue = HexCodec.parseInt(id, "");
		} catch (CodecException e) {
			log.error(ErrorCodes2.EC_07_0B5, MESSAGES[42], e);
			return false;
		}

		if (type != null && id != null) {
			try {
				sendData(io, sendTimeout, interByteTimeout, recvTimeout, typeByte, (short) idValue, data);
			} catch (TransferException e) {
				log.error(ErrorCodes2.EC_07_0B6, MESSAGES[41], e);
				return false;
			}
			log.info(MESSAGES[43]);
			return true;
		}

		log.warn(MESSAGES[40]);
		return false;
	}

	/**
	 * Sends one data frame: type byte, two id bytes, four length bytes and the data.
	 */
	private static void sendData(final GenericCommunicationChannel io, final int sendTimeout, final int interByteTimeout,
		final int recvTimeout, final byte type, final short id, final byte[] data) throws TransferException {
		log.info(MESSAGES[31] + Integer.toHexString(type) + MESSAGES[32] + Integer.toHexString(id) + MESSAGES[17]
			+ HexCodec.bytesToHex(data, 0, data.length));

		try {
			byte[] request = new byte[7 + data.length];
			try {
				byte[] idBytes = HexCodec.toBytes(id, 2, true, "");
				byte[] lengthBytes = HexCodec.toBytes(data.length, 4, true, "");
				request[0] = type;
				request[1] = idBytes[0];
				request[2] = idBytes[1];
				request[3] = lengthBytes[0];
				request[4] = lengthBytes[1];
				request[5] = lengthBytes[2];
				request[6] = lengthBytes[3];
				System.arraycopy(data, 0, request, 7, data.length);
			} catch (Exception e) {
				log.error(ErrorCodes2.EC_07_0B7, MESSAGES[30], e);
				throw new TransferException(MESSAGES[27]);
			}

			ResponseFrame result = new ResponseFrame(2, 1);

			int source = 32;
			int mode = 1;
			int messageType = 1;

			result.fill(source, request, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);

			result.receive(io, recvTimeout);

			if (result.getStatus() != CharsetTables.lookupSingle(29, 2, 1)) {
				String message = MESSAGES[26] + result.getStatus();
				log.warn(message);
				throw new TransferException(message);
			}

			byte[] internal = result.getEncoded();
			if (internal == null || internal.length < 1) {
				String message = MESSAGES[7] + result.getStatus();
				log.warn(message);
				throw new TransferException(message);
			}

			if (internal[0] != okStatus) {
				String errorName = errorNames[3];
				if (internal[0] > -1 && internal[0] < errorNames.length) {
					errorName = errorNames[internal[0]];
				}
				String message = MESSAGES[9] + internal[0] + MESSAGES[5] + errorName;
				log.warn(message);
				throw new TransferException(message);
			}
		} catch (Exception e) {
			String message = MESSAGES[29] + e.getClass().getName() + MESSAGES[28] + e.getMessage();
			log.error(ErrorCodes2.EC_07_0B8, message, e);
			throw new TransferException(message);
		}
	}

	/**
	 * Receives a blob from phone.
	 *
	 * @param session Client session handle being used.
	 * @param io Communication channel towards phone.
	 * @param info Transfer info naming the blob.
	 * @param serviceClass Service class set on request frames
	 * @param operatorId Operator code set on request frames
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true, if the processing could be completed
	 */
	public static boolean receiveFile(final ClientSession session, final GenericCommunicationChannel io, final TransferInfo info, final int serviceClass,
		final int operatorId, final int sendTimeout, final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[13]);

		ResponseFrame result;
		try {
			if (info.getName() == null) {
				log.warn(MESSAGES[10]);
				return false;
			}

			result = new ResponseFrame(serviceClass, operatorId);

			int source = 54;
			int mode = 1;
			int messageType = 1;

			result.fill(source, BasePacket.EMPTY, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);

			byte[] blobPayload = new byte[0];
			boolean firstFrame = true;
			byte[] carry = new byte[0];
			int totalLength = 0;

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int carryPartialLength = 0;

			int parts = 0;
			// the first frame holds the number of blocks; frames are read until all blocks have arrived
			while (totalLength > parts || firstFrame) {
				result.receive(io, recvTimeout);
				int status = result.getStatus();

				if (status != CharsetTables.lookupSingle(29, serviceClass, operatorId)) {
					log.warn(MESSAGES[0] + result.getStatus());
					return false;
				}

				byte[] internal = result.getEncoded();
				if (internal == null || internal.length < prefixLength) {
					log.warn(MESSAGES[7]);
					return false;
				}

				if (internal[0] != okStatus) {
					String errorName = errorNames[(byte) 3];
					if (internal[0] > -1 && internal[0] < errorNames.length) {
						errorName = errorNames[internal[0]];
					}
					log.warn(MESSAGES[9] + internal[0] + MESSAGES[5] + errorName);
					return false;
				}

				byte[] bytes = new byte[internal.length - prefixLength];
				System.arraycopy(internal, prefixLength, bytes, 0, internal.length - prefixLength);

				if (firstFrame) {
					firstFrame = false;

					byte[] lengthField = new byte[lengthFieldSize];
					System.arraycopy(bytes, 0, lengthField, 0, lengthFieldSize);
					totalLength = HexCodec.readInt(lengthField, 0, lengthFieldSize, true, "");

					log.info(MESSAGES[4] + HexCodec.bytesToHex(lengthField, 0, lengthField.length) + MESSAGES[11] + totalLength);

					byte[] tmp = new byte[internal.length - prefixLength - lengthFieldSize];
					System.arraycopy(internal, prefixLength + lengthFieldSize, tmp, 0, tmp.length);
					bytes = tmp;
				}

				blobPayload = HexCodec.concat(carry, bytes);
				int startIndex = 0;

				if (carryPartialLength > 0) {
					startIndex = carryPartialLength;
				}

				int[] blockStatus = parseBlocks(blobPayload, startIndex);

				if (blockStatus[0] == errorMarker) {
					log.warn(MESSAGES[12]);
					return false;
				}

				carryPartialLength = blockStatus[1];
				int carryBlockLength = blockStatus[2];

				carry = new byte[0];
				if (carryBlockLength > 0) { // keep a block header split at the payload end for the next round.
					carry = new byte[carryBlockLength];
					System.arraycopy(bytes, bytes.length - carryBlockLength, carry, 0, carryBlockLength);
				}

				parts += blockStatus[0];
				bos.write(bytes);
			}
			byte[] data = bos.toByteArray();

			bos.close();
			log.info(new StringBuilder(MESSAGES[8]).append(parts).append(MESSAGES[2]).append(data.length).toString());

			if (!session.storeBlob(info.getName(), data, data.length)) {
				log.warn(MESSAGES[1]);
				return false;
			}

			log.warn(MESSAGES[3]);
			return true;

		} catch (Exception e) {
			log.error(ErrorCodes2.EC_07_0B9, MESSAGES[6], e);
			return false;
		}
	}

	/**
	 * Walks the block headers of a received payload.
	 * @param blobBytes Payload of received frame.
	 * @param initialLeftovers offset of the first block header in the payload.
	 * @return [block count, bytes of the last block beyond the payload, bytes of a block header split at the payload end];
	 *         the block count is the error marker if parsing failed.
	 */
	private static int[] parseBlocks(final byte[] blobBytes, final int initialLeftovers) {
		boolean loop = true;
		int[] blockStatus = new int[] {0, 0, 0};

		int startIndex = initialLeftovers;

		while (loop) {
			try {
				byte[] headerFirst = new byte[headerSize];
				System.arraycopy(blobBytes, startIndex, headerFirst, 0, headerSize);

				byte[] blockHeader = new byte[typeLength];
				System.arraycopy(headerFirst, 0, blockHeader, 0, typeLength);
				byte[] pageCount = new byte[idLength];
				System.arraycopy(headerFirst, typeLength, pageCount, 0, idLength);

				byte[] crcField = new byte[checksumLength];
				System.arraycopy(headerFirst, typeLength + idLength, crcField, 0, checksumLength);
				int crc = HexCodec.readInt(crcField, 0, checksumLength, true, "");

				blockStatus[0]++; // increase blocks received
				startIndex += headerSize + crc;

				if (startIndex > blobBytes.length) { // block continues in the next payload frame
					blockStatus[1] = startIndex - blobBytes.length;
					loop = false;
					continue;
				}

				if (startIndex >= blobBytes.length) { // block ends with the payload
					loop = false;
				}
				if (startIndex + headerSize > blobBytes.length) { // next block header is not complete in this payload
					blockStatus[2] = blobBytes.length - startIndex;
					loop = false;
				}
			} catch (Exception e) {
				log.error(ErrorCodes2.EC_07_0BA, MESSAGES[33], e);
				blockStatus[0] = errorMarker;
				loop = false;
			}
		}

		return blockStatus;
	}

	/**
	 * Ping a connected phone to see if it is working.
	 * @param io Communication channel towards phone.
	 * @param serviceClass Service class set on request frames
	 * @param operatorId Operator code set on request frames
	 * @param sendTimeout timeout on sending packet parts
	 * @param interByteTimeout timeout between packet bytes
	 * @param recvTimeout timeout on waiting for a packet part
	 * @return true if it could be determined that the mobile is ready to perform the operation requested
	 */
	public static boolean sendPing(final GenericCommunicationChannel io, final int serviceClass, final int operatorId, final int sendTimeout,
		final int interByteTimeout, final int recvTimeout) {
		log.info(MESSAGES[25]);

		ResponseFrame result;
		try {
			result = new ResponseFrame(serviceClass, operatorId);

			int source = 42;
			int mode = 1;
			int messageType = 1;

			result.fill(source, BasePacket.EMPTY, false, mode, messageType);

			byte[] frame = result.toBytes();
			boolean block = true;

			result.send(frame, io, block, sendTimeout, interByteTimeout);

			result.receive(io, recvTimeout);

			int status = result.getStatus();
			if (status != 43) {
				log.warn(MESSAGES[23] + result.getStatus());
				return false;
			}
			log.info(MESSAGES[22]);
			return true;

		} catch (Exception e) {
			log.error(ErrorCodes2.EC_07_0BB, MESSAGES[24] + e.getMessage(), e);
			return false;
		}
	}

	private static String decoded(final int index) {
		return decode(encoded(index));
	}

	private static char[] encoded(final int index) {
		switch (index) {
		case 0:
			return "".toCharArray();
		case 1:
			return "".toCharArray();
		case 2:
			return "".toCharArray();
		case 3:
			return "".toCharArray();
		case 4:
			return "".toCharArray();
		case 5:
			return "".toCharArray();
		case 6:
			return "".toCharArray();
		case 7:
			return "".toCharArray();
		case 8:
			return "".toCharArray();
		case 9:
			return "".toCharArray();
		case 10:
			return "".toCharArray();
		case 11:
			return "".toCharArray();
		case 12:
			return "".toCharArray();
		case 13:
			return "".toCharArray();
		case 14:
			return "".toCharArray();
		case 15:
			return "".toCharArray();
		case 16:
			return "".toCharArray();
		case 17:
			return "".toCharArray();
		case 18:
			return "".toCharArray();
		case 19:
			return "".toCharArray();
		case 20:
			return "".toCharArray();
		case 21:
			return "".toCharArray();
		case 22:
			return "".toCharArray();
		case 23:
			return "".toCharArray();
		case 24:
			return "".toCharArray();
		case 25:
			return "".toCharArray();
		case 26:
			return "".toCharArray();
		case 27:
			return "".toCharArray();
		case 28:
			return "".toCharArray();
		case 29:
			return "".toCharArray();
		case 30:
			return "".toCharArray();
		case 31:
			return "".toCharArray();
		case 32:
			return "".toCharArray();
		case 33:
			return "".toCharArray();
		case 34:
			return "".toCharArray();
		case 35:
			return "".toCharArray();
		case 36:
			return "".toCharArray();
		case 37:
			return "".toCharArray();
		case 38:
			return "".toCharArray();
		case 39:
			return "".toCharArray();
		case 40:
			return "".toCharArray();
		case 41:
			return "".toCharArray();
		case 42:
			return "".toCharArray();
		case 43:
			return "".toCharArray();
		case 44:
			return "".toCharArray();
		case 45:
			return "".toCharArray();
		case 46:
			return "".toCharArray();
		case 47:
			return "".toCharArray();
		case 48:
			return "".toCharArray();
		case 49:
			return "".toCharArray();
		case 50:
			return "".toCharArray();
		default:
			return "".toCharArray();
		}
	}

	private static String decode(final char[] value) {
		if (value.length < 2) {
			value[0] ^= 0x69;
		}
		int index = 0;
		do {
			switch (index % 5) {
			case 0:
				value[index] ^= 79; break;
			case 1:
				value[index] ^= 61; break;
			case 2:
				value[index] ^= 123; break;
			case 3:
				value[index] ^= 49; break;
			default:
				value[index] ^= 105; break;
			}
			index++;
		} while (index < value.length);
		return new String(value).intern();
	}
}
