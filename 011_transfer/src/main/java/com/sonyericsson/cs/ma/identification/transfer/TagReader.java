/*
 * Queries a device over a GenericCommunicationChannel using fixed request frames. Each public read
 * method writes a command, reads reply bytes in exact counts by position and then writes the
 * single acknowledge byte 6, so its read lengths must match the reply layout. findRecord
 * separately scans type/length/value bytes such as those returned by readBlock. Two pieces of
 * static state are shared: the debug flag, which changes how findRecord searches, and the strings
 * table, which the static initializer fills once through decode.
 */
package com.sonyericsson.cs.ma.identification.transfer;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.checksum.Checksum;
import com.sonyericsson.cs.generic.encoding.TextEncoding;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public class TagReader
{

	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Skips a 5-byte reply header and reads 14 data bytes. If bit 0x04 of the second data byte is
	 * set it returns strings[2], otherwise strings[1].
	 */
	public String readLockState(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[5];
		buffer[0] = (byte)137;
		buffer[1] = 87;
		buffer[4] = (byte)229;
		port.writeBytes(buffer);
		port.readBytes(5);
		buffer = port.readBytes(14);
		// acknowledge
		byte[] ack = { 6 };
		port.writeBytes(ack);
		if ((buffer[1] & 4) == 4)
		{
			return strings[2];
		}
		return strings[1];
	}

	public String readVersion(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[5];
		buffer[0] = (byte)137;
		buffer[1] = 87;
		buffer[4] = (byte)229;
		port.writeBytes(buffer);
		port.readBytes(5);
		buffer = port.readBytes(14);
		byte[] ack = { 6 };
		port.writeBytes(ack);
		// The byte is signed, so a value of 0xC8 becomes "-56".
		return "" + buffer[9];
	}

	public String readSerialNumber(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[5];
		buffer[0] = (byte)137;
		buffer[1] = 36;
		buffer[4] = (byte)180;
		port.writeBytes(buffer);
		// The reply is a 10-byte header, 14 serial bytes and 1 trailing byte, and all of them are
		// consumed before the acknowledge is sent.
		port.readBytes(10);
		buffer = port.readBytes(14);
		port.readBytes(1);
		byte[] ack = { 6 };
		port.writeBytes(ack);
		String serialNumber = new String(buffer);
		int checksum = Checksum.calculate(serialNumber);
		// The checksum is appended as decimal digits after the 14 characters decoded with the
		// platform charset.
		serialNumber += checksum;
		return serialNumber;
	}

	public String readStatus(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[5];
		buffer[0] = (byte)137;
		buffer[1] = 36;
		buffer[4] = (byte)180;
		port.writeBytes(buffer);
		// The status is the single byte at offset 7 of a 25-byte reply (7 + 1 + 17).
		port.readBytes(7);
		buffer = port.readBytes(1);
		port.readBytes(17);
		byte[] ack = { 6 };
		port.writeBytes(ack);
		return "" + buffer[0];
	}

	public void reset(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[5];
		buffer[0] = (byte)137;
		buffer[1] = 34;
		buffer[4] = (byte)178;
		port.writeBytes(buffer);
		// The 7-byte reply is read only to clear it from the channel before the acknowledge is
		// sent.
		port.readBytes(7);
		byte[] ack = { 6 };
		port.writeBytes(ack);
	}

	public String readText(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[8];
		buffer[0] = (byte)137;
		buffer[1] = 33;
		buffer[2] = 3;
		buffer[4] = 2;
		buffer[5] = (byte)212;
		buffer[6] = 6;
		buffer[7] = (byte)130;
		port.writeBytes(buffer);
		port.readBytes(3);
		// two-byte length of the payload that follows
		byte[] lengthBytes = port.readBytes(2);
		port.readBytes(1);
		int len = ByteUtil.toInt(lengthBytes, true);
		buffer = port.readBytes(len);
		byte[] ack = { 6 };
		port.writeBytes(ack);
		return ByteUtil.decode(buffer, TextEncoding.DEFAULT, true);
	}

	public byte[] readBlock(GenericCommunicationChannel port) throws IOException
	{
		byte[] buffer = new byte[8];
		buffer[0] = (byte)137;
		buffer[1] = 33;
		buffer[2] = 3;
		buffer[4] = 2;
		buffer[5] = (byte)158;
		buffer[6] = 7;
		buffer[7] = 55;
		port.writeBytes(buffer);
		port.readBytes(3);
		byte[] lengthBytes = port.readBytes(2);
		port.readBytes(1);
		int len = ByteUtil.toInt(lengthBytes, true);
		buffer = port.readBytes(len);
		byte[] ack = { 6 };
		port.writeBytes(ack);
		// Drops 5 leading and 4 trailing payload bytes, so a 20-byte payload yields the 11 bytes
		// starting at offset 5.
		return ByteUtil.copyRange(buffer, 5, buffer.length - 9);
	}

	/**
	 * Searches type/length/value records for the first one of the given type
	 * and returns its value as a string.
	 */
	public String findRecord(byte[] data, int recordTypeID)
	{
		boolean debugMode = debug;
		String record = "";
		if (data != null)
		{
			int index = 0;
			// With debug set, the first record is skipped and only the next one is tested. Its
			// value is returned if its signed type byte is below recordTypeID, and "" is returned
			// otherwise.
			if (debugMode && index + 1 < data.length)
			{
				index += (data[index + 1] & 0xFF) + 2;
			}
			while (true)
			{
				if (index + 1 < data.length)
				{
					if (debugMode)
					{
						if (data[index] < recordTypeID)
						{
							record = new String(ByteUtil.copyRange(data, index + 2, recordLength(data, index)));
							break;
						}
						return record;
					}
					if (data[index] != recordTypeID)
					{
						// skip type byte, length byte and value
						index += (data[index + 1] & 0xFF) + 2;
						continue;
					}
					if (index + 2 < data.length)
					{
						record = new String(ByteUtil.copyRange(data, index + 2, recordLength(data, index)));
					}
				}
				// Also reached when no record matches, and then "" is returned without a warning.
				return record;
			}
		}
		// Only null data reaches this warning.
		logger.warn(strings[0]);
		return record;
	}

	// value length of the record at index, limited to the bytes actually present
	private static int recordLength(byte[] data, int index)
	{
		// Example: a length byte of 10 at index 4 in a 9-byte array gives min(10, 3) = 3.
		return Math.min(data[index + 1] & 0xFF, data.length - index - 2);
	}

	public static boolean debug;

	private static final String[] strings;

	static
	{
		// Index 0 is the null-data warning, and indexes 1 and 2 are the two lock-state results.
		String[] S = new String[3];
		S[0] = decode("");
		S[1] = decode("");
		S[2] = decode("");
		strings = S;
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String decode(String s)
	{
		char[] cArray = s.toCharArray();
		for (int i = 0; i < cArray.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 94;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 74;
				break;
			}
			// Applying the same key again restores the input, because XOR is its own inverse.
			cArray[i] = (char)(cArray[i] ^ key);
		}
		return new String(cArray).intern();
	}
}
