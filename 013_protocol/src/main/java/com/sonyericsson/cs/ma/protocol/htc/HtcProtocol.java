/*
 * Implements the device protocol over a GenericCommunicationChannel. Most operations make one
 * round trip: Request.send writes a request object, ReplyReader.read fills a fresh reply object,
 * and the method returns one field of that reply or throws ResponseException when the reply is not
 * ok. Bulk transfer in receive goes through a per-instance ChunkedUploader. The static sentCount
 * and Request.invertFlag are shared by every instance: queryVersion reads sentCount and may flip
 * the flag, while sendString reads the flag and may raise sentCount, so the order of these calls
 * changes what each one does.
 */
package com.sonyericsson.cs.ma.protocol.htc;

import com.sonyericsson.cs.generic.text.StringUtil;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.transfer.ChunkedUploader;
import com.sonyericsson.cs.ma.protocol.header.AddressReply;
import com.sonyericsson.cs.ma.protocol.header.AckReply;
import com.sonyericsson.cs.ma.protocol.header.BuildDateReply;
import com.sonyericsson.cs.ma.protocol.header.CountryReply;
import com.sonyericsson.cs.ma.protocol.header.EmptyReply;
import com.sonyericsson.cs.ma.protocol.header.FlagsReply;
import com.sonyericsson.cs.ma.protocol.header.FrameHeader16;
import com.sonyericsson.cs.ma.protocol.header.LanguageReply;
import com.sonyericsson.cs.ma.protocol.header.ModeReply;
import com.sonyericsson.cs.ma.protocol.header.ModelReply;
import com.sonyericsson.cs.ma.protocol.header.MultiFieldReply;
import com.sonyericsson.cs.ma.protocol.header.NameReply;
import com.sonyericsson.cs.ma.protocol.header.OwnerReply;
import com.sonyericsson.cs.ma.protocol.header.PayloadAckReply;
import com.sonyericsson.cs.ma.protocol.header.ReadyReply;
import com.sonyericsson.cs.ma.protocol.header.RegionReply;
import com.sonyericsson.cs.ma.protocol.header.ReplyReader;
import com.sonyericsson.cs.ma.protocol.header.StatusReply;
import com.sonyericsson.cs.ma.protocol.header.TextReply;
import com.sonyericsson.cs.ma.protocol.header.TitleReply;
import com.sonyericsson.cs.ma.protocol.header.VersionReply;
import com.sonyericsson.cs.ma.protocol.transfer.request.AckCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.AckRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.AddressCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.BuildDateCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.CancelRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.CountryCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.EndRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.InitCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.LanguageCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.NoopRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.OwnerCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.PlatformCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.ReadyCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.RegionCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.Request;
import com.sonyericsson.cs.ma.protocol.transfer.request.ResetCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.ResetRequest;
import com.sonyericsson.cs.ma.protocol.transfer.request.RevisionCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.SendDataCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.SendPayloadCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.SendTextCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.SetFlagCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.StatusCommand;
import com.sonyericsson.cs.ma.protocol.transfer.request.StatusRequest;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class HtcProtocol implements Protocol {
	/**
	 * Per-instance uploader, used only by receive.
	 */
	private ChunkedUploader sender = new ChunkedUploader();
	/**
	 * Public and static, so every instance and any outside code share one counter; queryVersion
	 * only tests it for zero, and sendString is the only method here that raises it.
	 */
	public static int sentCount;
	/**
	 * Built once when the class loads; verifyAck uses index 0 and sendString uses index 1 as the
	 * ResponseException message.
	 */
	private static final String[] errorMessages = { decode(""), decode("") };

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String encoded) {
		// toCharArray returns a new array, so the input string is left untouched while characters
		// are replaced in place.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five positions: index 7 gives 7 % 5 = 2 and key 112, index 5
			// gives 0 and key 74.
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 83;
					break;
			}
			// XOR with the same key twice restores a character, so applying decode to its own
			// output gives back the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}

	@Override
	public ProtocolType getProtocol() {
		return ProtocolType.PROTOCOL_HTC1;
	}

	@Override
	public void receive(GenericCommunicationChannel communicationChannel, InputStream resultStream, long totalSize) throws ProtocolException, ResponseException {
		// The whole transfer is handed to ChunkedUploader: data is read from resultStream and sent
		// over the channel. The limit passed is 300000, far above the 5000 used for single
		// replies.
		sender.upload(communicationChannel, resultStream, totalSize, 300000L);
	}

	/**
	 * Ends the data of a chunk, as {@link ChunkedUploader} does after the data requests.
	 */
	public void writeEnd(GenericCommunicationChannel channel) throws IOException {
		// Only sends; no reply is read here.
		Request.send(channel, new EndRequest());
	}

	@Override
	public String queryVersion(GenericCommunicationChannel channel) throws IOException {
		// Captured before InitCommand goes out, so the toggle depends on sentCount as it was on
		// entry. The flip happens only after the reply is read, so if the read throws, invertFlag
		// is unchanged. For example, with sentCount 0 the flag stays as it is; with sentCount 3 a
		// true flag becomes false.
		boolean wasSent = sentCount != 0;
		Request.send(channel, new InitCommand());

		VersionReply reply = new VersionReply();
		ReplyReader.read(channel, reply, 5000L);
		// The raw version from the reply is turned into text by StringUtil.toText before it is
		// returned.
		String version = StringUtil.toText(reply.getVersion());
		if (wasSent) {
			Request.invertFlag = !Request.invertFlag;
		}
		return version;
	}

	@Override
	public String queryModel(GenericCommunicationChannel channel) throws IOException {
		// queryModel and queryBrand both send StatusRequest and parse a ModelReply, so asking for
		// both costs two separate round trips.
		Request.send(channel, new StatusRequest());
		ModelReply reply = new ModelReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getModel();
	}

	@Override
	public String queryProductCode(GenericCommunicationChannel channel) throws IOException {
		// queryProductCode, queryRevision, queryVendor and queryBuildDate each send
		// RevisionCommand and read a MultiFieldReply, but each returns only one field. Fetching
		// all four costs four round trips.
		Request.send(channel, new RevisionCommand());
		MultiFieldReply reply = new MultiFieldReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getProductCode();
	}

	@Override
	public String queryRevision(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new RevisionCommand());
		MultiFieldReply reply = new MultiFieldReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getRevision();
	}

	@Override
	public String queryVendor(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new RevisionCommand());
		MultiFieldReply reply = new MultiFieldReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getVendor();
	}

	@Override
	public String queryBuildDate(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new RevisionCommand());
		MultiFieldReply reply = new MultiFieldReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getBuildDate();
	}

	@Override
	public String queryBrand(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new StatusRequest());
		ModelReply reply = new ModelReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getBrand();
	}

	@Override
	public boolean checkReady(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new ReadyCommand());
		ReadyReply reply = new ReadyReply();
		// The only reply read with a limit of 10000 instead of 5000.
		ReplyReader.read(channel, reply, 10000L);
		return reply.isReady();
	}

	@Override
	public String queryPlatform(GenericCommunicationChannel channel) throws IOException {
		// These single-value queries each pair a fixed request class with a reply class and return
		// getValue(). The pairing is exactly as written, not as the method names suggest:
		// queryPlatform sends BuildDateCommand, and queryLanguage sends PlatformCommand.
		Request.send(channel, new BuildDateCommand());
		BuildDateReply reply = new BuildDateReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryLanguage(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new PlatformCommand());
		LanguageReply reply = new LanguageReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryRegion(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new RegionCommand());
		RegionReply reply = new RegionReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryCountry(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new CountryCommand());
		CountryReply reply = new CountryReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryTitle(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new NoopRequest());
		TitleReply reply = new TitleReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryMode(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new CancelRequest());
		ModeReply reply = new ModeReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryStatus(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new ResetRequest());
		StatusReply reply = new StatusReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryOwner(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new OwnerCommand());
		OwnerReply reply = new OwnerReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryFlags(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new StatusCommand());
		FlagsReply reply = new FlagsReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryAddress(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new AddressCommand());
		AddressReply reply = new AddressReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public String queryName(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new LanguageCommand());
		NameReply reply = new NameReply();
		ReplyReader.read(channel, reply, 5000L);
		return reply.getValue();
	}

	@Override
	public void verifyAck(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new AckCommand());
		AckReply reply = new AckReply();
		ReplyReader.read(channel, reply, 5000L);
		// A reply that reads without error but reports not ok becomes a ResponseException carrying
		// errorMessages[0].
		if (!reply.isOk()) {
			String msg = errorMessages[0];
			throw new ResponseException(msg);
		}
	}

	@Override
	public void sendString(String val, GenericCommunicationChannel channel) throws IOException {
		// sentCount is copied before the exchange, so the new value is based on the count at
		// entry; any change made to sentCount during the round trip is overwritten.
		int count = sentCount;
		Request.send(channel, new SendTextCommand(val));
		TextReply reply = new TextReply();
		ReplyReader.read(channel, reply, 5000L);
		// The text reply is checked before the counter is touched, so a rejected string never
		// raises sentCount.
		if (!reply.isOk()) {
			throw new ResponseException(errorMessages[1]);
		}
		// The counter rises only when invertFlag is set. For example, sentCount 2 with the flag
		// true becomes 3, and with the flag false it stays 2.
		if (Request.invertFlag) {
			count++;
			sentCount = count;
		}
	}

	@Override
	public void sendReset(GenericCommunicationChannel channel) throws IOException {
		// sendReset and sendAbort only send their request and read no reply.
		Request.send(channel, new ResetCommand());
	}

	@Override
	public void sendAbort(GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new AckRequest());
	}

	@Override
	public void setEnabled(boolean on, GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new SetFlagCommand(on));
		// The EmptyReply is discarded, but the read still waits and can throw, so the method
		// returns only after a reply has been read.
		ReplyReader.read(channel, new EmptyReply(), 5000L);
	}

	@Override
	public void sendPayload(String value, GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new SendPayloadCommand(value));
		// Same pattern as setEnabled: the PayloadAckReply is read and then dropped.
		ReplyReader.read(channel, new PayloadAckReply(), 5000L);
	}

	@Override
	public void sendData(String value, GenericCommunicationChannel channel) throws IOException {
		Request.send(channel, new SendDataCommand(value));
		// The reply is read into a FrameHeader16 and dropped; only a failed read reaches the
		// caller.
		ReplyReader.read(channel, new FrameHeader16(), 5000L);
	}
}
