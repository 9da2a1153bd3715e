/*
 * Drives a PROTROM-style exchange over a communication channel, where each operation gets a
 * command session from CommandFactory for a fixed pair of address bytes and waits up to 120000 for
 * each reply. Downloads go through the one TransferSession this instance holds: download runs a
 * whole transfer, while writeData sends blocks and writeEnd finishes, so those two are meant to be
 * called in that order. The four identity getters each send a fresh info request through
 * requestInfo and pick one field of the parsed DeviceIdentity, so each call is its own round trip.
 * Error replies are logged with an ErrorCode and raised as ProtocolException.
 */
package com.sonyericsson.cs.ma.protocol.client;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.decoding.AckMessage;
import com.sonyericsson.cs.ma.protocol.decoding.CommandFactory;
import com.sonyericsson.cs.ma.protocol.client.protrom.command.CommandSession;
import com.sonyericsson.cs.ma.protocol.decoding.DataResponse;
import com.sonyericsson.cs.ma.protocol.decoding.DeviceIdentity;
import com.sonyericsson.cs.ma.protocol.decoding.ErrorResponse;
import com.sonyericsson.cs.ma.protocol.decoding.FinishCommand;
import com.sonyericsson.cs.ma.protocol.decoding.RequestCommand;
import com.sonyericsson.cs.ma.protocol.decoding.StatusCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message;
import com.sonyericsson.cs.ma.protocol.client.protrom.transfer.TransferSession;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RomProtocol implements Protocol {

	/**
	 * Prefixes for log and exception text, picked by index; getStatus also returns entries of it
	 * directly, so reordering it changes the status strings.
	 */
	private static final String[] MESSAGES = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
	private static Logger logger = LoggerFactory.getLogger();
	/**
	 * Shared by download, writeData and writeEnd, so all three work through the same transfer
	 * state.
	 */
	private TransferSession transferSession = new TransferSession();

	@Override
	public ProtocolType getProtocol() {
		return ProtocolType.PROTOCOL_PROTROM;
	}

	@Override
	public void download(GenericCommunicationChannel theChannel, InputStream theInput) throws IOException {
		// Arguments are evaluated left to right: the command session (0xFB/0xEE), then the data
		// session at address 6, then the control session at address 1, both on layer 1.
		this.transferSession.transfer(openSession(theChannel), openDataSession(theChannel, (byte) 1),
				openControlSession(theChannel, (byte) 1), theInput, 120000);
	}

	/**
	 * Sends the first transferSize bytes of the data as the data blocks of a download; the whole
	 * file is fileSize bytes. The download is ended with {@link #writeEnd}.
	 */
	public void writeData(GenericCommunicationChannel theChannel, long fileSize, long transferSize, byte[] theData)
			throws IOException {
		// The cast to int truncates a transferSize above Integer.MAX_VALUE, and
		// ByteArrayInputStream clamps a length past the array end to the array size, so at most
		// theData.length bytes are sent.
		this.transferSession.sendBlocks(openDataSession(theChannel, (byte) 1), openControlSession(theChannel, (byte) 1),
				new ByteArrayInputStream(theData, 0, (int) transferSize), 120000);
	}

	/**
	 * Ends a download: tells the phone that all its data was sent.
	 */
	public void writeEnd(GenericCommunicationChannel theChannel) throws IOException {
		this.transferSession.finish(openSession(theChannel), 120000);
	}

	@Override
	public String getVersionNumber(GenericCommunicationChannel theChannel) throws IOException {
		// Each identity getter triggers a separate request and reply; reading all four costs four
		// round trips.
		String aReturn = String.valueOf(requestInfo(openSession(theChannel)).getSequence());
		return aReturn;

	}

	@Override
	public String getProductName(GenericCommunicationChannel theChannel) throws IOException {
		String aReturn = requestInfo(openSession(theChannel)).getDigits();
		return aReturn;
	}

	@Override
	public String getRevision(GenericCommunicationChannel theChannel) throws IOException {
		// isResponse is a boolean, so the revision is always the string "true" or "false".
		String aReturn = String.valueOf(requestInfo(openSession(theChannel)).isResponse());
		return aReturn;
	}

	@Override
	public String getBuildNumber(GenericCommunicationChannel theChannel) throws IOException {
		String aReturn = String.valueOf(requestInfo(openSession(theChannel)).getCount());
		return aReturn;
	}

	@Override
	public String getStatus(GenericCommunicationChannel theChannel) throws IOException {
		// Code 0 asks for status, whereas requestInfo sends code 1 for the identity data.
		RequestCommand aCommand = new RequestCommand((byte) 0);
		openSession(theChannel).send(aCommand, 120000);

		Message aResponse = openSession(theChannel).receive(120000);

		if (aResponse instanceof ErrorResponse) {
			logger.logError(ErrorCode.EC_F7_017, new StringBuilder(MESSAGES[1]).append(aResponse.toString()).toString());
			throw new ProtocolException(aResponse.toString());
		}

		if (aResponse instanceof DataResponse) {
			// Codes are matched exactly, so a combined value such as 3 (1 plus 2) or 0 falls to
			// the default entry, MESSAGES[3].
			switch (StatusCode.parse(((DataResponse) aResponse).getData()).getCode()) {
			case 1:
				return MESSAGES[5];
			case 2:
				return MESSAGES[8];
			case 4:
				return MESSAGES[0];
			case 8:
				return MESSAGES[7];
			case 16:
				return MESSAGES[4];
			default:
				return MESSAGES[3];
			}
		}

		// A reply that is neither an error nor data is logged under EC_F7_018 and raised as a
		// ProtocolException.
		String aReturn = new StringBuilder(MESSAGES[6]).append(aResponse).toString();
		logger.logError(ErrorCode.EC_F7_018, new StringBuilder(MESSAGES[2]).append(aReturn).toString());
		throw new ProtocolException(aReturn);
	}

	@Override
	public void awaitAck(GenericCommunicationChannel theChannel) throws IOException {

		try {
			// An IOException from this empty write is logged as a warning and replaced by a
			// CommunicationException that does not carry the original exception.
			theChannel.writeBytes(new byte[0]);
		} catch (IOException e) {
			String aError = MESSAGES[9];
			logger.logWarning(aError);
			throw new CommunicationException(aError);
		}

		boolean anAck = false;
		// A single deadline covers the whole wait, however many unrelated messages arrive before
		// the ack.
		long bailOutStamp = System.currentTimeMillis() + 120000L;

		while (true) {
			// FinishCommand(true) is sent only after an AckMessage was seen, and sending it ends
			// the wait.
			if (anAck) {

				FinishCommand aCommand = new FinishCommand(true);
				openSession(theChannel).send(aCommand, 120000);

				break;

			}

			// Remaining time is clamped to at least 1, so receive never gets zero or a negative
			// value; for example, 30 past the deadline still gives 1.
			long toTimeout = bailOutStamp - System.currentTimeMillis();
			if (toTimeout < 1) {
				toTimeout = 1;
			}

			Message aResponse = openSession(theChannel).receive(toTimeout);

			if (aResponse instanceof AckMessage) {

				anAck = true;

			} else if (aResponse instanceof ErrorResponse) {
				String aReturn = new StringBuilder(MESSAGES[1]).append(aResponse.toString()).toString();
				logger.logError(ErrorCode.EC_F7_019, aReturn);
				throw new ProtocolException(aResponse.toString());

			} else {
				// Unexpected messages are only logged; the loop keeps waiting until an ack, an
				// error reply or the deadline.
				String aReturn = new StringBuilder(MESSAGES[10]).append(aResponse).toString();
				logger.logError(ErrorCode.EC_F7_01A, aReturn);
			}

			// give up waiting once the deadline has passed: no ack came, only other messages
			if (!anAck && System.currentTimeMillis() >= bailOutStamp) {
				throw new ProtocolException(new StringBuilder(MESSAGES[10]).append(aResponse).toString());
			}

		}
	}

	private CommandSession openSession(GenericCommunicationChannel theChannel) {

		// Address -5 is 0xFB, the address for which Packet.toString leaves out sender and
		// receiver.
		return CommandFactory.getInstance().getSession(theChannel, (byte) -5, (byte) -18);
	}

	private CommandSession openDataSession(GenericCommunicationChannel theChannel, byte theLayer) {
		// Address 6 carries the data blocks of a transfer.
		return CommandFactory.getInstance().getSession(theChannel, (byte) 6, theLayer);
	}

	private CommandSession openControlSession(GenericCommunicationChannel theChannel, byte theLayer) {
		// Address 1 is the control channel used alongside the data session.
		return CommandFactory.getInstance().getSession(theChannel, (byte) 1, theLayer);
	}

	/**
	 * Sends RequestCommand(1) and parses a DataResponse as DeviceIdentity; an ErrorResponse is
	 * logged under EC_F7_01B, any other reply under EC_F7_01C, and both throw ProtocolException.
	 */
	private DeviceIdentity requestInfo(CommandSession theSession) throws IOException {
		RequestCommand aCommand = new RequestCommand((byte) 1);
		theSession.send(aCommand, 120000);

		Message aResponse = theSession.receive(120000);

		if (aResponse instanceof ErrorResponse) {
			String aReturn = new StringBuilder(MESSAGES[1]).append(aResponse.toString()).toString();
			logger.logError(ErrorCode.EC_F7_01B, aReturn);
			throw new ProtocolException(aResponse.toString());
		}

		if (aResponse instanceof DataResponse) {
			return DeviceIdentity.parse(((DataResponse) aResponse).getData());
		}

		String aReturn = new StringBuilder(MESSAGES[6]).append(aResponse).toString();
		logger.logError(ErrorCode.EC_F7_01C, new StringBuilder(MESSAGES[2]).append(aReturn).toString());
		throw new ProtocolException(aReturn);
	}
}
