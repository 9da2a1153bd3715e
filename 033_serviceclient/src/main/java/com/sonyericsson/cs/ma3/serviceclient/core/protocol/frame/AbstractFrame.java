/*
 * Gives each frame type a shared layout over BasePacket: getData exposes the header, getEncoded
 * exposes the body minus its leading status byte, and getRaw exposes the trailer. fill builds an
 * outgoing frame in three parts. The 4-byte header holds 0x80 and then the subclass type byte. The
 * body holds one mapped status byte followed by the value bytes. A 1-byte trailer holds an XOR
 * checksum over header and body. getStatus, getResultCode and verify read that body back and
 * compare the status byte with CharsetTables.lookupMapped(255, ...) for the same type and length.
 * Log and exception texts come from static tables built at class load by the two mUnscramble
 * overloads; subclasses supply only the type byte and getTypeName.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.util.ConfigFlags;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.PacketErrorCodes;

public abstract class AbstractFrame extends BasePacket {

	private static Logger mLog = LoggerFactory.getLogger();
	/**
	 * Set during class initialization before mMsg is assigned, so its setup must not read mMsg; it
	 * starts each logged and thrown message.
	 */
	private static String mLogPrefix = mSetup_logPrefix();
	/**
	 * The 0xFF default is always replaced by the constructor's type byte.
	 */
	private byte mType = (byte) 0xFF;

	// --------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// --------------------------------------------------------------------------------------------
	/** CONSTRUCTOR */
	public AbstractFrame(int category, int priority, byte type) {
		super(category, priority);
		this.mType = type;
	}

	/** CONSTRUCTOR */
	public AbstractFrame(int category, int priority, byte[] head, byte[] body,
			byte[] trail, byte type) {
		super(category, priority, head, body, trail);
		this.mType = type;
	}

	/** CONSTRUCTOR */
	public AbstractFrame(int category, int priority, byte raw[], byte type)
			throws DescriptorLookupException {
		// ControlFrame, DataFrame, ErrorFrame and StatusFrame each pass 0x04 here, whatever type
		// their other constructors use.
		super(category, priority, raw);
		this.mType = type;
	}

	// --------------------------------------------------------------------------------------------
	// OVERRIDES - SUPER - BasePacket
	// --------------------------------------------------------------------------------------------
	@Override
	public byte[] getData() {
		return super.getHeader();
	}

	@Override
	public byte[] getEncoded() {
		// A null or empty body logs a warning and yields the shared BasePacket.EMPTY; otherwise a
		// new copy without the status byte is returned, e.g. body {0x05, 0x0A, 0x0B} gives {0x0A,
		// 0x0B}, and a one-byte body gives a new zero-length array.
		final String prefix = mLogPrefix + mMsg[8];
		if (super.getBody() == null) {
			mLog.warn(PacketErrorCodes.EC_03_0BD, prefix + mMsg[7]);
			return BasePacket.EMPTY;
		}
		if (super.getBody().length < 1) {
			mLog.warn(PacketErrorCodes.EC_03_0BE, prefix + mMsg[9]);
			return BasePacket.EMPTY;
		}
		byte[] mCopy = new byte[super.getBody().length - 1];
		System.arraycopy(super.getBody(), 1, mCopy, 0, super.getBody().length - 1);
		return mCopy;
	}

	@Override
	public byte[] getRaw() {
		return super.getTrailer();
	}

	@Override
	public String getName() {
		// Needs a header of at least 4 bytes, as fill allocates; bytes 2 and 3 form a
		// little-endian word, e.g. 0x34 and 0x12 give 0x1234, and the 0xFFFF mask drops the sign
		// bits of a negative byte 3.
		StringBuffer buffer = new StringBuffer();
		buffer.append(mMsg[18]
				+ ConfigFlags.byteToHex(getData()[0], 0x02) + " "
				+ ConfigFlags.byteToBinary(getData()[0], 8) + "\n");
		buffer.append(mMsg[20]
				+ ConfigFlags.byteToHex(getData()[1], 0x02) + "\n");
		buffer.append(mMsg[19]
				+ ConfigFlags
						.wordToHex(((getData()[3] << 8) + (getData()[2] & 0xFF)) & 0x0FFFF, 0x04)
				+ "\n");
		return buffer.toString();
	}

	@Override
	public String getDescription() {
		boolean mDebug = ProtocolFlags.verbose;

		// check encoded data
		if (getEncoded().length < 1) {
			// Reached both for a missing body and for a body holding only the status byte.
			return mMsg[2];
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(mMsg[6]
				+ ConfigFlags.byteToHex(getEncoded()[0], 2) + "\n");

		// write body data
		buffer.append(mMsg[3]
				+ (getEncoded().length - 1) + mMsg[4]);
		// Bytes are listed only when getEncoded holds at most 32 bytes, and that list ends the
		// text unless ProtocolFlags.verbose is set; mMsg[5] is appended in verbose mode or when
		// there are 33 or more bytes. Every getEncoded() call here copies the body again.
		if (getEncoded().length < 33) {
			for (int i = 1; i < getEncoded().length; i++) {
				buffer.append(ConfigFlags.byteToHex(getEncoded()[i], 2) + " ");
			}
			if (!mDebug)
				return buffer.toString();
		}
		buffer.append(mMsg[5]);
		return buffer.toString();
	}

	@Override
	public String getLabel() {
		// write raw data
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < getRaw().length; i++) {
			buffer.append(mMsg[10]
					+ i + mMsg[4]
					+ ConfigFlags.byteToHex(getRaw()[i], 2) + "\n");
		}
		return buffer.toString();
	}

	@Override
	public void fill(int code, byte[] value, boolean toggle, int category,
			int priority) throws DescriptorLookupException {
		boolean mDebug = ProtocolFlags.verbose;

		// HEADER
		super.allocateHeader(4);
		super.getHeader()[0] = (byte) 0x80;
		byte[] mData;
		int s = 0;
		// A negative code is used as its magnitude, e.g. -7 gives status 7, except in verbose
		// mode, where it is mapped like a non-negative code; lookupMapped sees the length from
		// before setLength below.
		if (code < 0) {
			s = code * (-1);
			if (mDebug)
				s = CharsetTables.lookupMapped(code, super.getType(), super
						.getLength(), mType);
		} else {
			s = CharsetTables.lookupMapped(code, super.getType(), super
					.getLength(), mType);
		}
		super.getHeader()[1] = mType;
		if ((value == null) || (value.length == 0)) {
			mData = new byte[1];
			// The cast keeps only the low 8 bits, so s = 300 is stored as 0x2C.
			mData[0] = (byte) s;
			if (mDebug && value != null) {
				mData = new byte[value.length + 1];
				mData[0] = (byte) s;
				System.arraycopy(value, 0, mData, 1, value.length);
			}
		} else {
			mData = new byte[value.length + 1];
			mData[0] = (byte) s;
			System.arraycopy(value, 0, mData, 1, value.length);
		}
		super.setBody(mData);
		super.setFlagBit(toggle);
		super.setLength(mData.length);
		super.setCategory(category);
		super.setPriority(priority);

		// add trailer + checksum
		super.allocateTrailer(1);
		// The checksum is accumulated over the finished header and body, so these steps must stay
		// after every write to them above.
		super.resetChecksum();
		super.computeXor(super.getHeader());
		super.computeXor(super.getBody());
		super.applyChecksum();
	}

	/** STATUS - first body byte, unsigned */
	@Override
	public int getStatus() {
		// For example 0xFE gives 254 rather than -2; a null or empty body makes this throw.
		return super.getBody()[0] & 0xFF;
	}

	// --------------------------------------------------------------------------------------------
	// INTERNAL - SETUP
	// --------------------------------------------------------------------------------------------
	/** SETUP */
	private static String mSetup_logPrefix() {
		String s = "";
		// The inner call picks the String overload, which returns char[]; the outer call picks the
		// char[] overload, which returns an interned String.
		s = mUnscramble(mUnscramble(""));
		return s;
	}

	/** MESSAGES */
	private static String[] mMsg = mSetup_messages();

	/**
	 * Fills all 21 slots through the same two passes as the log prefix; callers read entries by
	 * fixed index.
	 */
	private static String[] mSetup_messages() {
		String[] messages = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };
		messages[11] = mUnscramble(mUnscramble(""));
		messages[12] = mUnscramble(mUnscramble(""));
		messages[13] = mUnscramble(mUnscramble(""));
		messages[14] = mUnscramble(mUnscramble(""));
		messages[15] = mUnscramble(mUnscramble(""));
		messages[16] = mUnscramble(mUnscramble(""));
		messages[17] = mUnscramble(mUnscramble(""));
		messages[18] = mUnscramble(mUnscramble(""));
		messages[19] = mUnscramble(mUnscramble(""));
		messages[20] = mUnscramble(mUnscramble(""));
		messages[10] = mUnscramble(mUnscramble(""));
		messages[6] = mUnscramble(mUnscramble(""));
		messages[8] = mUnscramble(mUnscramble(""));
		messages[7] = mUnscramble(mUnscramble(""));
		messages[9] = mUnscramble(mUnscramble(""));
		messages[3] = mUnscramble(mUnscramble(""));
		messages[4] = mUnscramble(mUnscramble(""));
		messages[5] = mUnscramble(mUnscramble(""));
		messages[2] = mUnscramble(mUnscramble(""));
		messages[1] = mUnscramble(mUnscramble(""));
		messages[0] = mUnscramble(mUnscramble(""));
		return messages;
	}

	// --------------------------------------------------------------------------------------------
	// STATUS & TYPE
	// --------------------------------------------------------------------------------------------
	/** RESULT CODE */
	public int getResultCode() throws DescriptorLookupException {
		final String prefix = mLogPrefix + mMsg[0];
		int s;
		try {
			// Fixed code 255 gives the expected status. On a match the first encoded byte is
			// returned signed, so 0xFF gives -1, and a body holding only the status byte makes
			// that index throw.
			s = CharsetTables.lookupMapped(255, super.getType(), super
					.getLength(), mType);
			if (getStatus() != s) {
				mLog.error(PacketErrorCodes.EC_03_0DE, prefix + mMsg[1]);
				throw new DescriptorLookupException(prefix + mMsg[1]);
			}
			return getEncoded()[0];
		} catch (DescriptorLookupException e) {

			throw e;
		}

	}

	/** VERIFY */
	public boolean verify(String message) throws DescriptorLookupException {
		final String prefix = mLogPrefix + mMsg[11];
		try {
			// Never returns false: a status match with encoded byte 0 gives true, and anything
			// else throws. A nonzero byte is logged twice, first with the caller's message and
			// then by the catch under EC_03_0BF.
			if (getStatus() == CharsetTables.lookupMapped(255, super.getType(), super
					.getLength(), mType)) {
				byte code = getEncoded()[0];
				if (code != 0) {
					mLog.error(PacketErrorCodes.EC_03_0BE, prefix
							+ mMsg[14] + code + mMsg[13] + message);
					throw new DescriptorLookupException(prefix + mMsg[14]
							+ code);
				}
				return true;
			}
		} catch (DescriptorLookupException e) {
			mLog.errorWithCause(PacketErrorCodes.EC_03_0BF, prefix + mMsg[12], e);
			throw e;
		}
		mLog.error(PacketErrorCodes.EC_03_0DD, prefix + mMsg[1]);
		throw new DescriptorLookupException(prefix + mMsg[1]);
	}

	/** TYPE */
	public static int readType(byte[] raw) throws DescriptorLookupException {
		final String prefix = mLogPrefix + mMsg[17];
		if (raw == null) {
			mLog.error(PacketErrorCodes.EC_03_0DB, prefix + mMsg[15]);
			throw new DescriptorLookupException(prefix + mMsg[15]);
		}
		// Returns byte 1, where fill writes the type byte, as a signed value.
		if (raw.length < 5) {
			mLog.error(PacketErrorCodes.EC_03_0DC, prefix + mMsg[16]);
			throw new DescriptorLookupException(prefix + mMsg[16]);
		}
		return raw[1]; // - assume valid type
	}

	/** getTypeName */
	public abstract String getTypeName();

	// --------------------------------------------------------------------------------------------
	// INTERNAL - STRING DECODING
	// --------------------------------------------------------------------------------------------
	/** UNSCRAMBLE - first pass, only single-character strings are flipped */
	private static char[] mUnscramble(String encoded) {
		// Only a one-character string has its char XORed with 0x05; other strings pass through
		// unchanged as an array.
		char[] decoded = encoded.toCharArray();
		if (decoded.length == 1) {
			decoded[0] ^= 0x05;
		}
		return decoded;
	}

	/** UNSCRAMBLE - second pass, cyclic five-value key */
	private static String mUnscramble(char[] encoded) {
		// The key cycles by index mod 5, so index 5 reuses 0x5D; interning makes equal results
		// share one instance.
		for (int i = 0; i < encoded.length; i++) {
			int mKey;
			switch (i % 5) {
			case 0:
				mKey = 0x5D;
				break;
			case 1:
				mKey = 0x25;
				break;
			case 2:
				mKey = 0x66;
				break;
			case 3:
				mKey = 0x6E;
				break;
			default:
				mKey = 0x05;
			}
			encoded[i] ^= mKey;
		}
		return new String(encoded).intern();
	}
};
