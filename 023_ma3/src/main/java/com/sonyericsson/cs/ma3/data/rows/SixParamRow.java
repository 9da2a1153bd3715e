/*
 * Represents a row of six required string parameters keyed by decoded constant names. Values
 * arrive either through the six-argument factory or through the parent's array constructor.
 * checkKey rejects any other key with a message listing all six keys, and store requires every
 * value to be non-empty. No value is held to a fixed set, since applyEntry does nothing and
 * keysFor always returns null.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * Row with six parameters.
 */
public class SixParamRow extends ParamSet {
	
	public static final String firstParam;
	public static final String secondParam;
	public static final String thirdParam;
	public static final String fourthParam;
	public static final String fifthParam;
	public static final String sixthParam;
	/**
	 * Message pieces for checkKey: indexes 0 to 2 surround the rejected key, and 3 separates the
	 * listed keys.
	 */
	private static final String[] strings;

	static {
		// Each constant is decoded independently at class load, so the order of these assignments
		// does not matter.
		thirdParam = decode("");
		secondParam = decode("");
		sixthParam = decode("");
		firstParam = decode("");
		fifthParam = decode("");
		fourthParam = decode("");
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// Restores a literal masked with a repeating five-value XOR.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Same scheme as ResolvableParamRow's decode but with masks 18, 89, 37, 28 and 37;
			// index 6 uses 6 % 5 = 1, so 89.
			switch (i % 5) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 37;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public SixParamRow() {
		
	}
	
	/**
	 * Stores all six values without checking them, and createRow does not follow this with store.
	 */
	private SixParamRow(String param1, String param2,
						String param3, String param4,
						String param5, String param6) {
		putValue(firstParam, param1);
		putValue(secondParam, param2);
		putValue(thirdParam, param3);
		putValue(fourthParam, param4);
		putValue(fifthParam, param5);
		putValue(sixthParam, param6);
	}

	public SixParamRow(DataScriptRowParamValue[] o) {
		super(o);
	}

	public static SixParamRow createRow(String param1, String param2, String param3,
										String param4, String param5, String param6) {
		return new SixParamRow(param1, param2, param3, param4, param5, param6);
	}
	
	public String getFirstParam() {
		return getValue(firstParam);
	}

	public String getSecondParam() {
		return getValue(secondParam);
	}

	public String getThirdParam() {
		return getValue(thirdParam);
	}

	public String getFourthParam() {
		return getValue(fourthParam);
	}
	
	public String getFifthParam() {
		return getValue(fifthParam);
	}

	public String getSixthParam() {
		return getValue(sixthParam);
	}

	@Override
	protected void checkKey(String key) throws ParamException {
		if (!key.equals(firstParam) &&
			!key.equals(secondParam) &&
			!key.equals(thirdParam) &&
			!key.equals(fourthParam) &&
			!key.equals(fifthParam) &&
			!key.equals(sixthParam)) {
			// The message lists all six accepted keys, each separated by strings[3].
			throw new ParamException(strings[0] + key + strings[1] + strings[2] + firstParam + strings[3] +
										secondParam + strings[3] + thirdParam + strings[3] + fourthParam + strings[3] +
										fifthParam + strings[3] + sixthParam +
										"");
		}
	}

	@Override
	protected void applyEntry(String key, String value) {
		
	}

	@Override
	protected void store() throws ParamException {
		// Each value goes to ArgumentValidator.checkNotEmpty in order from first to sixth; a
		// ParamException from one check ends store before the later keys are checked.
		ArgumentValidator.checkNotEmpty(firstParam, getValue(firstParam));
		ArgumentValidator.checkNotEmpty(secondParam, getValue(secondParam));
		ArgumentValidator.checkNotEmpty(thirdParam, getValue(thirdParam));
		ArgumentValidator.checkNotEmpty(fourthParam, getValue(fourthParam));
		ArgumentValidator.checkNotEmpty(fifthParam, getValue(fifthParam));
		ArgumentValidator.checkNotEmpty(sixthParam, getValue(sixthParam));
	}

	@Override
	public String[] keysFor(String key) {
		return null;
	}
}
