package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.loader.data.error.ErrorCodes;
import com.sonyericsson.cs.ma.protocol.framing.Crc32Calculator;
import com.sonyericsson.cs.ma.protocol.framing.ResponseStatus;
import com.sonyericsson.cs.ma.protocol.header.FrameHeader20;
import com.sonyericsson.cs.ma.protocol.header.ReplyReader;
import com.sonyericsson.cs.ma.protocol.transfer.request.DataRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.DataStartRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.EndRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.HeaderRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.ProgressRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.Request;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class uploads the data in chunks of the maximal size. 
 */
public class ChunkedUploader {
	private static int bufferSize = 1024 * 8;
	public static final int maxChunkSize = 1048576; // 1 MB
	public static int transferState = 0;

	private static final String[] messages = { 
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };

	private final static Logger logger = LoggerFactory.getLogger();

	/**
	 * Decodes an obfuscated message by XOR-ing each character with a rotating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * This method uploads the data in chunks of the maximum size until the phone reports that the upload is finished.
	 * 
	 * @param communicationChannel
	 *            {@link GenericCommunicationChannel} used to communicate with the phone.
	 * @param in
	 *            {@link InputStream} to stream raw file
	 * @param uploadSize
	 *            Number of bytes expected to write.
	 * @param timeoutMilliseconds
	 *            Time in milliseconds to wait for the reply to each chunk.
	 * @throws ProtocolException
	 *             If there was an I/O error or there was a wrong number of bytes written
	 * @throws ResponseException
	 *             If there was a wrong reply or there was a negative reply.
	 */
	public void upload(GenericCommunicationChannel communicationChannel, InputStream in, long uploadSize, long timeoutMilliseconds) throws ProtocolException, ResponseException {

		boolean finished = false;
		long pos = 0;

		int number = 0;

		if (transferState != 0) {
			Request.invertFlag = !Request.invertFlag;
		}

		do {
			try {
				number = (int) (uploadSize == 0 ? 100 : pos * 100 / uploadSize);

				Request.writeTo(communicationChannel, new ProgressRequest(String.valueOf(number)));

				byte[] chunk = readChunk(in);

				finished = sendBlock(timeoutMilliseconds, chunk, communicationChannel);

				pos = pos + chunk.length;

			} catch (IOException iOException) {
				logger.error(ErrorCodes.EC_F5_001, messages[0]);
				throw new ProtocolException(iOException);
			}

		} while (!finished);

		verifyProgress(uploadSize, pos);

	}

	/**
	 * This method reads bytes from input stream and return it as one chunks.
	 * 
	 * @param in
	 *            {@link InputStream} to stream raw file
	 * @return <code>byte[]</code> to present one chunk
	 * @throws IOException
	 *             if it fails to read from input stream.
	 */
	private byte[] readChunk(InputStream in) throws IOException {
		// initialize byte array with maximum chunk size
		byte[] chunk = new byte[maxChunkSize];
		// fill the chunk with bytes read from input stream
		int readBytes = StreamUtils.readFully(in, chunk);
		// if the last chunk was read from file, copy rest of the bytes to new array
		if (readBytes != maxChunkSize) {
			byte[] tempArray = new byte[readBytes];
			System.arraycopy(chunk, 0, tempArray, 0, tempArray.length);
			chunk = tempArray;
		}
		return chunk;
	}

	/**
	 * This method sends bytes as one chunk over given GCC and reads reply to this chunk. The chunk is sent again while the
	 * reply asks for a retry.
	 * 
	 * @param timeoutMilliseconds
	 *            Time in milliseconds to wait for the reply.
	 * @param chunkByte
	 *            <code>byte[]</code> to present one chunk
	 * @param genericCommunicationChannel
	 *            {@link GenericCommunicationChannel} used to communicate with the phone.
	 * @return <code>true</code> if there is no more bytes to send, <code>false</code> if there is more bytes to send.
	 * @throws IOException
	 *             If there was an I/O error
	 * @throws ResponseException
	 *             If there was a wrong reply or there was a negative reply.
	 */
	private boolean sendBlock(long timeoutMilliseconds, byte[] chunkByte, final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
		boolean hasReplied = false;
		boolean finished = false;

		do {
			// send chunked bytes to phone
			sendPayload(chunkByte, genericCommunicationChannel);

			FrameHeader20 frameheader = new FrameHeader20();

			ReplyReader.read(genericCommunicationChannel, frameheader, timeoutMilliseconds);

			ResponseStatus status = new ResponseStatus(frameheader.getSubheader(), frameheader.getChecksum());

			if (status.isAcknowledged()) {
				hasReplied = true;
				continue;
			}
			if (status.isRetry()) {
				status.report();
				continue;
			}

			if (status.isError()) {
				String err = messages[6];
				status.report();
				logger.error(ErrorCodes.EC_F5_002, err);
				throw new ResponseException(err);
			}
			// success check
			if (!status.isFinished()) {
				String err = messages[5];
				status.report();
				logger.error(ErrorCodes.EC_F5_003, err);
				throw new ResponseException(err);
			}
			finished = true;
			hasReplied = true;
		} while (!hasReplied);

		return finished;
	}

	/**
	 * This method compares size expected and number of written bytes. If both of them are the same, it logs the success. Otherwise it throws
	 * {@link ProtocolException}.
	 * 
	 * @param sizeExpected
	 *            Number of bytes expected to write.
	 * @param wrote
	 *            Number of bytes written
	 * @throws ProtocolException
	 *             If there was a wrong number of bytes wrote
	 */
	private void verifyProgress(long sizeExpected, long wrote) throws ProtocolException {
		// Progress check
		if (sizeExpected != wrote) {
			String err = messages[1] + sizeExpected +
						messages[4] + wrote + messages[2];
			logger.error(ErrorCodes.EC_F5_004, err);
			throw new ProtocolException(err);
		} else {
			logger.info(messages[3] + wrote + messages[2]);
		}

	}

	/**
	 * This method computes the checksum of the chunk and writes the header and data frames to the channel.
	 * 
	 * @param chunk
	 *            <code>byte[]</code> holding the data to send
	 * @param genericCommunicationChannel
	 *            {@link GenericCommunicationChannel} used for reading and writing to the phone
	 * @throws IOException
	 *             If there was a problem communication with the phone.
	 */
	private void sendPayload(byte[] chunk, GenericCommunicationChannel genericCommunicationChannel) throws IOException {
		String checksum = Crc32Calculator.computeCrc32Hex(chunk);
		String countSizeStr = ByteUtils.bytesToString(ByteUtils.intToBytes(chunk.length, 4, false));
		Request.writeTo(genericCommunicationChannel, new HeaderRequest(countSizeStr, checksum));

		Request.writeTo(genericCommunicationChannel, new DataStartRequest());
		for (int j = 0; j < chunk.length; j += bufferSize) { // write the chunk in smaller parts
			byte[] tmp = new byte[bufferSize];
			if (j + bufferSize > chunk.length) {
				tmp = new byte[chunk.length - j];
			}
			System.arraycopy(chunk, j, tmp, 0, tmp.length);
			Request.writeTo(genericCommunicationChannel, new DataRequest(tmp));
		}
		Request.writeTo(genericCommunicationChannel, new EndRequest());
	}

}
