/*
 * Represents a row of two required parameters with an optional Scope. createRow stores both values
 * and then calls store, which passes each one to ArgumentValidator.checkNotEmpty, so the check has
 * already run on any row the factory returns. checkKey rejects keys other than the two constants.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.expression.Scope;

/**
 * Row with two parameters.
 **/
public class TwoParamRow extends ParamSet {

	public static final String firstParam;
	public static final String secondParam;
	/**
	 * Message pieces for checkKey, plus the second-parameter choices at indexes 4 and 5.
	 */
	private static final String[] strings;

	static {
		secondParam = decode("");
		firstParam = decode("");
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Restores a literal masked with a repeating five-value XOR.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Masks repeat every five characters, so index 4 and index 9 both use 89.
			switch (i % 5) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 66;
				break;
			default:
				mask = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public TwoParamRow() {
		
	}
	
	/**
	 * Used only by createRow, which follows it with store so that the non-empty checks run.
	 */
	private TwoParamRow(String firstParam, String secondParam, Scope context) {
		putValue(TwoParamRow.firstParam, firstParam);
		putValue(TwoParamRow.secondParam, secondParam);
		this.context = context;
	}

	public static TwoParamRow createRow(String firstParam, String secondParam, Scope context) throws ParamException{
		TwoParamRow object = new TwoParamRow(firstParam, secondParam, context);
		object.store();
		return object;

	}
	
	public TwoParamRow(DataScriptRowParamValue[] o) {
		super(o);
	}
	
	public String getFirstParam() {
		return getValue(firstParam);
	}

	public String getSecondParam() {
		return getValue(secondParam);
	}


	@Override
	protected void store() throws ParamException {
		// Reads through get rather than getValue and checks the first value, then the second.
		ArgumentValidator.checkNotEmpty(firstParam, this.get(firstParam));
		ArgumentValidator.checkNotEmpty(secondParam, this.get(secondParam));
	}

	@Override
	protected void checkKey(String key) throws ParamException {
		if (!key.equals(firstParam) &&
			!key.equals(secondParam)) {
			// The message names the rejected key and then both accepted keys.
			throw new ParamException(strings[0] + key + strings[2] + strings[3] + firstParam + strings[1] + 
										secondParam + "");
		}
		
	}


	@Override
	protected void applyEntry(String key, String value) {
	}

	@Override
	public String[] keysFor(String key) {
		if (key.equals(secondParam)) {
			// Three allowed values for the second parameter, beginning with an empty literal; a
			// new array is built on each call.
			return new String[] {"", strings[4], strings[5] };
		} else {
			return null;
		}
	}
}
