/*
 * Converts a 12-byte device identity frame into a DeviceIdentity and checks the values used to
 * build one. parse reads a four-byte header that must be 1 (response) or 0 (no response), a
 * sequence from bytes 4–5, two flag bits from the top of byte 5 and six bytes of packed digits at
 * offset 6. It then passes everything through the constructor, which checks the digits, sequence
 * and count again. decodeDigits and encodeDigits use the same bit layout in opposite directions,
 * and computeCheckDigit supplies the fifteenth digit that decoding appends.
 */
package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.InvalidDataException;
import com.sonyericsson.cs.ma.protocol.MalformedFrameException;
import com.sonyericsson.cs.ma.protocol.client.link.error.ErrorCode;

public class DeviceIdentity {

	private final static Logger logger = LoggerFactory.getLogger();

	private boolean response;
	private short sequence;
	private String digits;
	private boolean additional;
	private int count;

	/**
	 * These are the only header values parse accepts; any other four-byte value makes the frame
	 * malformed.
	 */
	private static int responseType = 1;

	private static int noResponseType = 0;
	private static int addressOffset = 0;

	/**
	 * extraOffset and statusOffset both point at byte 5, which is also the second sequence byte:
	 * bit 6 (0x40) is the additional flag, bit 7 (0x80) gives the count, and the low six bits
	 * belong to the sequence.
	 */
	private static int extraOffset = 5;
	private static byte extraMask = 0b1000000;
	private static short sequenceMask = 0b0011111111111111;
	private static int sequenceOffset = 4;
	private static int digitsOffset = 6;
	private static int statusOffset = 5;
	private static byte statusMask = (byte) 0b10000000;
	
	/**
	 * These are the bounds of a 14-bit sequence, matching sequenceMask; 16383 is 0x3FFF.
	 */
	private static short minSequence = 0;
	private static short maxSequence = 16383;

	public DeviceIdentity(boolean response, short sequence,
			boolean additional, int count, String deviceDigits) throws InvalidDataException {
		super();

		this.response = response;
		this.sequence = sequence;
		this.additional = additional;
		this.count = count;
		this.digits = deviceDigits;
		
		// This call is made for its checks: a null, wrongly sized or non-numeric digit string ends
		// construction with an exception before the sequence and count are tested.
		encodeDigits(deviceDigits);

		if (sequence < minSequence || sequence > maxSequence) {
			String msg = MESSAGES[7] + sequence;
			logger.logError(ErrorCode.EC_F7_0A6, MESSAGES[5] + msg);
			throw new InvalidDataException(msg);
		}
		
		// Only 0 and 1 are allowed, matching the single status bit that parse turns into a count.
		if (count != 0 && count != 1) {
			String msg = MESSAGES[6];
			logger.logError(ErrorCode.EC_F7_0A7, msg);
			throw new InvalidDataException(msg);
		}
	}

	public short getSequence() {
		return sequence;
	}

	public String getDigits() {
		return digits;
	}

	public boolean isAdditional() {
		return additional;
	}

	public boolean isResponse() {
		return response;
	}

	public int getCount() {
		return count;
	}

	public static DeviceIdentity parse(byte[] msgBytes) throws InvalidDataException, MalformedFrameException {
		
		int addr;
		short sequence;
		String digits;
		boolean additional;
		int count;
		boolean response;

		// A frame must be exactly 12 bytes: 4 header, 2 sequence-and-flags, 6 digits.
		if (msgBytes.length != 12) {
			String msg = MESSAGES[1] + msgBytes.length + MESSAGES[3];
			logger.logError(ErrorCode.EC_F7_0A8, MESSAGES[2] + msg);

			throw new MalformedFrameException(msg);
		}
		
		byte[] addrBytes = new byte[4];
		System.arraycopy(msgBytes, addressOffset, addrBytes, 0, 4);
		
		addr = NumberCodec.toInt(NumberCodec.subArray(addrBytes, 0, addrBytes.length), true);

		if (addr == responseType) {
			response = true;
		}
		else if (addr == noResponseType) {
			response = false;
		}
		else {
			String msg = MESSAGES[4] + Integer.toHexString(addr);
			logger.logError(ErrorCode.EC_F7_0A9, MESSAGES[2] + msg);

			throw new MalformedFrameException(msg);
		}
		byte[] seqBytes = new byte[2];
		System.arraycopy(msgBytes, sequenceOffset, seqBytes,
				0, 2);
		// sequenceMask >> 8 is 0x3F, so only the copy's second byte loses its two flag bits, e.g.
		// 0xC5 becomes 0x05; msgBytes itself keeps them for the flag tests below.
		seqBytes[(byte) 1] = (byte) (seqBytes[(byte) 1] & (byte) (DeviceIdentity.sequenceMask >> 8));

		sequence = NumberCodec.toShort(seqBytes, true);
		
		if ((msgBytes[extraOffset] & extraMask) != 0)
			additional = true;
		else
			additional = false;
		
		if ((msgBytes[statusOffset] & statusMask) != 0)
			count = 1;
		else
			count = 0;

		byte[] deviceIDBytes = new byte[6];
		System.arraycopy(msgBytes, digitsOffset, deviceIDBytes, 0, 6);
		
		digits = decodeDigits(deviceIDBytes);
				
		// Going through the constructor checks the decoded digits again, and the 14 unpacked
		// digits plus one check digit make 15 characters, which passes the length test.
		return new DeviceIdentity(response, sequence, additional, count, digits);
	}

	// Unpacks the 6/2/6 digit groups and appends their check digit
	private static String decodeDigits(byte[] deviceIDBytes) throws InvalidDataException {
		int j, c, b, a;

		StringBuffer sb = new StringBuffer();

		// a takes bytes 0–1 and the low nibble of byte 2 (20 bits), b takes the high nibble of
		// byte 2 and the low nibble of byte 3 (8 bits), and c takes the high nibble of byte 3 plus
		// bytes 4 and 5 (20 bits).
		a = deviceIDBytes[0] & 0xff;
		a |= (deviceIDBytes[1] & 0xff) << 8;
		a |= (deviceIDBytes[2] & 0x0f) << 16;

		b = (deviceIDBytes[2] & 0xf0) >> 4;
		b |= (deviceIDBytes[3] & 0x0f) << 4;

		c = (deviceIDBytes[3] & 0xf0) >> 4;
		c |= (deviceIDBytes[4] & 0xff) << 4;
		c |= (deviceIDBytes[5] & 0xff) << 12;

		// Each group is written as fixed-width decimal, most significant first, so a = 123 gives
		// 000123; digits above the sixth place (second for b) are not written.
		sb.append(digitAt(a, 5));
		sb.append(digitAt(a, 4));
		sb.append(digitAt(a, 3));
		sb.append(digitAt(a, 2));
		sb.append(digitAt(a, 1));
		sb.append(digitAt(a, 0));

		sb.append(digitAt(b, 1));
		sb.append(digitAt(b, 0));

		sb.append(digitAt(c, 5));
		sb.append(digitAt(c, 4));
		sb.append(digitAt(c, 3));
		sb.append(digitAt(c, 2));
		sb.append(digitAt(c, 1));
		sb.append(digitAt(c, 0));

		String deviceID = sb.toString();
		
		j = computeCheckDigit(deviceID);
		sb.append(j);

		return sb.toString();
	}

	// Luhn check digit over the given decimal digits
	public static int computeCheckDigit(String deviceID) throws InvalidDataException {

		// Digits are doubled at odd distances from the end, the last digit included, because the
		// check digit will follow it. For "12" the 1 stays 1 and the 2 doubles to 4, so the sum 5
		// gives the check digit (10 − 5) % 10 = 5. An empty string gives 0.
		int sum = 0;
		for (int k = 0; k < deviceID.length(); k++) {

			int d = (deviceID.length() - k) % 2;
			boolean use = (d != 0);

			d = deviceID.charAt(k) - '0';

			if (d < 0 || d > 9) {
				String msg = MESSAGES[0];
				logger.logError(ErrorCode.EC_F7_0AA, msg);

				throw new InvalidDataException(msg);
			}
			if (use) {
				d *= 2;
			}
			// Only a doubled digit can exceed 9; adding its decimal digits, e.g. 16 → 1 + 6 = 7,
			// keeps each term a single digit.
			if (d > 9) {
				d =  (d % 10) + (d / 10);
			}
			sum += d;
		}
		sum %= 10;
		// The outer % 10 turns a sum already divisible by 10 into 0 instead of 10.
		sum = (10 - sum) % 10;
		
		return sum;
	}
	
	/**
	 * Returns the decimal digit p places from the right of a non-negative x, e.g. digitAt(123456,
	 * 5) is 1 and digitAt(123456, 0) is 6.
	 */
	private static int digitAt(int x, int p) {
		for (int i = 0; i < p; i++) {
			x /= 10;
		}
		return x % 10;
	}
	
	private static byte[] encodeDigits(String digits) throws InvalidDataException {

		if (digits.length() != 14 && digits.length() != 15) {
			String msg = MESSAGES[8] + digits;
			logger.logError(ErrorCode.EC_F7_0AB, msg);

			throw new InvalidDataException(msg);
		}

		int a, b, c;

		try {
			// Only the first 14 characters are parsed; a fifteenth character, if present, is not
			// examined here.
			a = Integer.parseInt(digits.substring(0, 6));
			b = Integer.parseInt(digits.substring(6, 8));
			c = Integer.parseInt(digits.substring(8, 14));

		} catch (NumberFormatException ne) {
			String msg = MESSAGES[9] + digits;
			logger.logError(ErrorCode.EC_F7_0AC, msg);

			throw new InvalidDataException(msg);
		}

		byte msgBytes[] = new byte[6];

		// The packing mirrors decodeDigits: a fills bytes 0–1 and the low nibble of byte 2, b is
		// split across the high nibble of byte 2 and the low nibble of byte 3, and c fills the
		// rest.
		msgBytes[0] = (byte) (a & 0xff);
		msgBytes[1] = (byte) ((a & 0xff00) >> 8);
		msgBytes[2] = (byte) ((a & 0xf0000) >> 16);

		msgBytes[2] |= (byte) ((b & 0x0f) << 4);
		msgBytes[3] = (byte) ((b & 0xf0) >> 4);

		msgBytes[3] |= (byte) ((c & 0x0f) << 4);
		msgBytes[4] = (byte) ((c & 0xff0) >> 4);
		msgBytes[5] = (byte) ((c & 0xff000) >> 12);

		return msgBytes;
	}

	private static final String[] MESSAGES = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "" });

	// Restores the obfuscated message texts
	private static String[] decode(String[] encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, and the array passed in
		// is overwritten and returned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 96;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			encoded[n] = new String(chars).intern();
		}
		return encoded;
	}
}
