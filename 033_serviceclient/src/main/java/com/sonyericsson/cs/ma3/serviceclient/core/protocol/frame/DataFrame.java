/*
 * Frame whose type byte is 0x03 when new or built from head, body and trailer arrays, and 0x04
 * when parsed from raw bytes; its name is decoded once at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

/**
 * The CODE_ constants are plain non-negative ints, so when passed as the code to fill they take
 * the lookupMapped branch rather than being stored directly.
 */
public class DataFrame extends AbstractFrame {

	// --------------------------------------------------------------------------------------------
	// API
	// --------------------------------------------------------------------------------------------
	public static final int CODE_0 = 0x00;
	public static final int CODE_1 = 0x01;
	public static final int CODE_2 = 0x02;
	public static final int CODE_3 = 0x03;
	public static final int CODE_4 = 0x04;
	public static final int CODE_5 = 0x05;
	public static final int CODE_7 = 0x07;
	public static final int CODE_8 = 0x08;

	// --------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// --------------------------------------------------------------------------------------------
	/** CONSTRUCTOR */
	public DataFrame(final int category, final int priority) {
		super(category, priority, (byte) 0x03);
	}

	/** CONSTRUCTOR */
	public DataFrame(final int category, final int priority,
			final byte[] head, final byte[] body, final byte[] trail) {
		super(category, priority, head, body, trail, (byte) 0x03);
	}

	/** CONSTRUCTOR */
	public DataFrame(final int category, final int priority, final byte[] raw)
			throws DescriptorLookupException {
		// Parsed frames carry type 0x04 instead of 0x03 for all later lookups.
		super(category, priority, raw, (byte) 0x04);
	}

	// --------------------------------------------------------------------------------------------
	// OVERRIDES - SUPER - AbstractFrame
	// --------------------------------------------------------------------------------------------
	/** NAME */
	public static final String LABEL = mUnscramble("".toCharArray());

	/**
	 * Runs once during class initialization to produce LABEL. Each char is XORed with a key chosen
	 * by its index mod 5, using keys that differ from AbstractFrame's second pass, and the result
	 * is interned.
	 */
	private static String mUnscramble(char[] encoded) {
		for (int i = 0; i < encoded.length; i++) {
			int mKey;
			switch (i % 5) {
			case 0:
				mKey = 0x40;
				break;
			case 1:
				mKey = 0x1B;
				break;
			case 2:
				mKey = 0x40;
				break;
			case 3:
				mKey = 0x28;
				break;
			default:
				mKey = 0x73;
			}
			encoded[i] ^= mKey;
		}
		return new String(encoded).intern();
	}

	/**
	 * Returns the decoded LABEL, the same instance on every call.
	 */
	@Override
	public String getTypeName() {
		return LABEL;
	}

};
