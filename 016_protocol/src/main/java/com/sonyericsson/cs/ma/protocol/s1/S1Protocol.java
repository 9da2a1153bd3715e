package com.sonyericsson.cs.ma.protocol.s1;

import com.sonyericsson.cs.generic.text.TextCodec;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.data.record.RecordValidator;
import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.protocol.channel.ChannelAware;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.channel.ProtocolListener;
import com.sonyericsson.cs.ma.protocol.option.ProtocolOption;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.command.SessionAware;
import com.sonyericsson.cs.ma.protocol.command.CommandSender;
import com.sonyericsson.cs.ma.protocol.frame.Message;
import com.sonyericsson.cs.ma.protocol.transfer.BulkReader;
import com.sonyericsson.cs.ma.protocol.transfer.ChannelReader;
import com.sonyericsson.cs.ma.protocol.transfer.StringDecoder;
import com.sonyericsson.cs.ma.protocol.transfer.PacketExchange;
import com.sonyericsson.cs.ma.protocol.transfer.StringRequester;
import com.sonyericsson.cs.ma.protocol.transfer.CipherChannel;
import com.sonyericsson.cs.ma.protocol.transfer.TransferClient;
import com.sonyericsson.cs.ma.protocol.transfer.PropertyReader;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLService;
import com.sonyericsson.cs.s1sl.factory.S1SLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class S1Protocol implements Protocol, SessionAware, ChannelAware, ProtocolListener {
    private static Logger logger;
    private StringRequester requester;
    private S1SLService parser;
    private ChannelReader session;
    private BulkReader bulk;
    private CommandSender protocol;
    private CipherChannel cipher;
    private PacketExchange sender;
    private TransferClient records;


    private static final String[] strings;
    public static int hitCount;
    public S1Protocol() {
        int ERROR = hitCount;
        this.session = new ChannelReader();
        this.bulk = new BulkReader();
        this.protocol = new CommandSender();
        this.cipher = new CipherChannel();
        this.sender = new PacketExchange();
        this.records = new TransferClient();
        this.requester = new StringRequester();
        this.parser = S1SLFactory.getInstance();
        if (ERROR != 0) {
            Message.verbose = !Message.verbose;
        }
    }
    
    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_S1;
    }
    
    @Override
    public void readSession(final GenericCommunicationChannel genericCommunicationChannel, final InputStream inputStream) throws IOException {
        this.session.read(genericCommunicationChannel, inputStream, 240000L);
        this.readRawPayload(genericCommunicationChannel);
    }
    
    @Override
    public void readBulk(final GenericCommunicationChannel genericCommunicationChannel, final InputStream inputStream) throws IOException {
        this.bulk.read(genericCommunicationChannel, inputStream, 240000L);
    }
    
    @Override
    public void sendCommand(final GenericCommunicationChannel genericCommunicationChannel, final InputStream inputStream, final String[] array, final long n, final ProtocolOption[] array2, final String s) throws ChannelException, ProtocolFormatException, FrameCorruptException, IOException {
        this.bulk.send(genericCommunicationChannel, this.protocol, this, inputStream, array, n, array2, s, 240000L);
    }
    
    @Override
    public void sendRequest(final GenericCommunicationChannel genericCommunicationChannel, final InputStream inputStream, final long n, final ProtocolOption[] array, final String s) throws ChannelException, ProtocolFormatException, FrameCorruptException {
        this.protocol.send(this, genericCommunicationChannel, inputStream, n, array, s, 240000L);
    }
    
    @Override
    public byte[] writeBytes(final byte[] array, final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.sender.sendChecked(array, genericCommunicationChannel, 60000L);
    }
    
    @Override
    public byte[] exchangeBytes(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.sender.fetchData(genericCommunicationChannel, 60000L);
    }
    
    @Override
    public String readDeviceId(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[8], 60000L);
    }
    
    @Override
    public String readFirmwareVersion(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[4], 60000L);
    }
    
    @Override
    public String readSoftwareVersion(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[12], 60000L);
    }
    
    @Override
    public String readHardwareId(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[14], 60000L);
    }
    
    @Override
    public String readProperties(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        this.requester.readInfo(genericCommunicationChannel, 60000L).getProperties();
        return PropertyReader.getInstance().forChannel(genericCommunicationChannel).getName();
    }
    
    @Override
    public String readPropertyValue(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        int ERROR = S1Protocol.hitCount;
        final String property = this.requester.readInfo(genericCommunicationChannel, 60000L).getProperties().getProperty(S1Protocol.strings[1]);
        String s;
        if (property != null && property.length() > 0) {
            s = property;
        }
        else {
            s = "";
        }
        if (Message.verbose) {
            ++ERROR;
            S1Protocol.hitCount = ERROR;
        }
        return s;
    }
    
    @Override
    public String readStatus(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.readInfo(genericCommunicationChannel, 60000L).getProperties().getProperty(S1Protocol.strings[15]);
    }
    
    @Override
    public String readDisplayName(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return StringDecoder.decode(this.requester.request(genericCommunicationChannel, S1Protocol.strings[2], 60000L));
    }
    
    @Override
    public String readLanguage(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[9], 60000L);
    }
    
    @Override
    public String readRegion(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[17], 60000L);
    }
    
    @Override
    public byte[] readRawData(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.readInfo(genericCommunicationChannel, 60000L).getData();
    }
    
    @Override
    public byte[] readRawPayload(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.readPayload(genericCommunicationChannel, 60000L).getData();
    }
    
    @Override
    public void writeInteger(final GenericCommunicationChannel genericCommunicationChannel, final int n) throws IOException {
        this.requester.writeInt(genericCommunicationChannel, n, 60000L);
    }
    
    @Override
    public void writeString(final GenericCommunicationChannel genericCommunicationChannel, final String s) throws IOException {
        this.requester.writeString(genericCommunicationChannel, s, 60000L);
    }
    
    @Override
    public void writeRecordIndex(final GenericCommunicationChannel genericCommunicationChannel, final int n) throws IOException {
        this.records.sendSelection(genericCommunicationChannel, n, 60000L);
    }
    
    @Override
    public void clearRecords(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        this.records.sendStart(genericCommunicationChannel, 60000L);
    }
    
    @Override
    public List<Record> readRecords(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.records.listItems(genericCommunicationChannel, 60000L);
    }
    
    @Override
    public Record readRecord(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        return this.records.fetchItem(genericCommunicationChannel, n, 60000L);
    }
    
    @Override
    public void writeRecord(final GenericCommunicationChannel genericCommunicationChannel, final Record record) throws IOException {
        this.records.sendItem(genericCommunicationChannel, record, 60000L);
    }
    
    @Override
    public String readEncodedString(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return TextCodec.toText(this.requester.readEncoded(genericCommunicationChannel, 60000L));
    }
    
    @Override
    public String readTextValue(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.readText(genericCommunicationChannel, 60000L);
    }
    
    @Override
    public String readAltText(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.readAltText(genericCommunicationChannel, 60000L);
    }
    
    @Override
    public byte[] sendBytes(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array) throws IOException {
        return this.sender.exchangeBytes(genericCommunicationChannel, array, 60000L);
    }
    
    @Override
    public String readServiceName(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[10], 60000L);
    }
    
    @Override
    public String readVendor(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[16], 60000L);
    }
    
    @Override
    public String readBuildNumber(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[6], 60000L);
    }
    
    @Override
    public String readModelName(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[3], 60000L);
    }
    
    @Override
    public String readCarrier(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[0], 60000L);
    }
    
    @Override
    public String readLocale(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        return this.requester.request(genericCommunicationChannel, S1Protocol.strings[7], 60000L);
    }
    
    @Override
    public boolean verifyS1slSignature(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        final byte[] data = this.readRecord(genericCommunicationChannel, 2010L).getBytes();
        try {
            return this.parser.isSIMLockIntact(data);
        }
        catch (S1SLFormatException ex) {
            return false;
        }
    }
    
    @Override
    public boolean checkS1slTrailer(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        final byte[] data = this.readRecord(genericCommunicationChannel, 2010L).getBytes();
        try {
            return this.parser.isSIMLocked(data);
        }
        catch (S1SLFormatException ex) {
            return false;
        }
    }
    
    @Override
    public boolean verifyS1slHeader(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        final byte[] data = this.readRecord(genericCommunicationChannel, 2010L).getBytes();
        try {
            return this.parser.isActivated(data);
        }
        catch (S1SLFormatException ex) {
            return false;
        }
    }
    
    @Override
    public boolean checkSecureBlock(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        final int n = S1Protocol.hitCount;
        boolean b = true;
        try {
            final byte[] block = NumberCodec.slice(this.readRecord(genericCommunicationChannel, 2010L).getBytes(), 438, 106);
            int i = 24;
            // every ninth byte from offset 24 to 69 must show two equal hex digits
            do {
                final String hex = NumberCodec.toHex(block[i]);
                b = (hex.charAt(0) == hex.charAt(1));
                if (!b && n == 0) {
                    return b;
                }
                i += 9;
            } while (i <= 69);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            S1Protocol.logger.error(S1Protocol.strings[13]);
            b = false;
        }
        return b;
    }
    
    @Override
    public boolean checkRecordFormat(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        boolean valid;
        try {
            valid = RecordValidator.validate(NumberCodec.slice(this.readRecord(genericCommunicationChannel, 2010L).getBytes(), 0, 430));
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            S1Protocol.logger.error(S1Protocol.strings[5]);
            valid = false;
        }
        return valid;
    }
    
    @Override
    public boolean hasNonZeroKey(final GenericCommunicationChannel genericCommunicationChannel) throws IOException {
        try {
            final byte[] block = NumberCodec.slice(this.readRecord(genericCommunicationChannel, 2010L).getBytes(), 0, 430);
            return !Arrays.equals(new byte[20], NumberCodec.slice(block, 0, 20));
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            S1Protocol.logger.error(S1Protocol.strings[11]);
            return false;
        }
    }


    @Override
    public byte[] encryptData(final GenericCommunicationChannel genericCommunicationChannel, final boolean b, final byte[] array) throws IOException {
        return this.cipher.encrypt(genericCommunicationChannel, b, array, 60000L);
    }
    
    @Override
    public byte[] decryptData(final GenericCommunicationChannel genericCommunicationChannel, final boolean b, final byte[] array) throws IOException {
        return this.cipher.decrypt(genericCommunicationChannel, b, array, 60000L);
    }
    
    @Override
    public byte[] readCipherBlock(final GenericCommunicationChannel genericCommunicationChannel, final boolean b) throws IOException {
        return this.cipher.readBlock(genericCommunicationChannel, b, 60000L);
    }
    
    static {
    	final String[] array = new String[18];
    	array[0] = (decode(""));
    	array[1] = (decode(""));
    	array[2] = (decode(""));
    	array[3] = (decode(""));
    	array[4] = (decode(""));
    	array[5] = (decode(""));
    	array[6] = (decode(""));
    	array[7] = (decode(""));
    	array[8] = (decode(""));
    	array[9] = (decode(""));
    	array[10] = (decode(""));
    	array[11] = (decode(""));
    	array[12] = (decode(""));
    	array[13] = (decode(""));
    	array[14] = (decode(""));
    	array[15] = (decode(""));
    	array[16] = (decode(""));
    	array[17] = (decode(""));
        strings = array;
        logger = LoggerFactory.getLogger();
        hitCount = 0;
    }
    
    // XORs each character with a key cycling over five values
    private static String decode(String s) {
    	
		final char[] charArray = s.toCharArray();
		for (int i = 0, length = charArray.length; i < length; ++i) {
			final char c = charArray[i];
			switch (i % 5) {
			case 0:
				charArray[i] = (char) (c ^ '\"');
				break;
			case 1:
				charArray[i] = (char) (c ^ 'h');
				break;
			case 2:
				charArray[i] = (char) (c ^ 'm');
				break;
			case 3:
				charArray[i] = (char) (c ^ 'B');
				break;
			default:
				charArray[i] = (char) (c ^ '&');
				break;
			}
		}
		return new String(charArray).intern();
	}
}
