/*
 * Holds a two-key parameter row whose first parameter can be filled in from the entry name when
 * the entry's value carries no alternative. loadEntry parses the name into the inherited value
 * map. It reads the alternative from the value string and the first parameter from the name. When
 * the alternative is absent, it copies the name's value into the row and checks it against the
 * stored Scope, and it throws PropertyException if both are absent. checkKey limits keys to the
 * two constants, and applyEntry holds the second parameter to the two choices that keysFor
 * returns.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Scope;

/**
 * Row whose first parameter is taken from the loaded entry when
 * the alternative value is missing.
 */
public class ResolvableParamRow extends ParamSet {

	/**
	 * Key names of the only two parameters this row accepts; the factory stores values under them
	 * and checkKey rejects every other key.
	 */
	public static final String firstParam;
	public static final String secondParam;
	public static String choiceDefault;
	public static String choiceA;
	public static String choiceB;
	/**
	 * Literals used by position: index 0 is treated like an empty value in loadEntry, 1 is the
	 * detail attached to the PropertyException, 3 to 5 build the checkKey message, and 2 and 6 are
	 * keys for the alternative value.
	 */
	private static final String[] strings;
	private String label;

	static {
		// Each literal is passed through unmask and then decode once, at class load; decode
		// interns the result.
		firstParam = decode(unmask(""));
		secondParam = decode(unmask(""));
		strings = new String[] {
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask(""))
		};
		choiceDefault = decode(unmask(""));
		choiceA = decode(unmask(""));
		choiceB = decode(unmask(""));
	}

	public ResolvableParamRow() {
	}

	/**
	 * Only createRow calls this constructor; context is the Scope that loadEntry later uses to
	 * check the field reference.
	 */
	private ResolvableParamRow(String firstParam, String secondParam, Scope context, String label) {
		putValue(ResolvableParamRow.firstParam, firstParam);
		putValue(ResolvableParamRow.secondParam, secondParam);
		this.context = context;
		this.label = label;
	}

	public ResolvableParamRow(DataScriptRowParamValue[] o) {
		super(o);
	}

	@Override
	protected void store() {
	}

	@Override
	protected void checkKey(String key) throws ParamException {
		if (key.equals(ResolvableParamRow.secondParam) || key.equals(ResolvableParamRow.firstParam)) {
			// acceptable
		} else {
			// The message names the rejected key and then both accepted keys, separated by a
			// newline.
			throw new ParamException(strings[4] + key + strings[5] + strings[3] + ResolvableParamRow.secondParam +
									 "\n" + ResolvableParamRow.firstParam + "");
		}
	}

	@Override
	protected void applyEntry(String key, String value) throws ParamException {
		// Only the second parameter has a fixed set of allowed values; the first is accepted here
		// without a check.
		if (key.equals(ResolvableParamRow.secondParam)) {
			ArgumentValidator.checkAllowedValue(keysFor(key), value, key);
		}
	}

	public static ResolvableParamRow createRow(String firstParam, String secondParam, Scope context, String label) {
		ResolvableParamRow object = new ResolvableParamRow(firstParam, secondParam, context, label);
		// store is empty in this class, so createRow adds no checks beyond setting the two values.
		object.store();
		return object;
	}

	@Override
	public void loadEntry(String name, String value) throws ParamException, PropertyException {
		// The first call fills the value map from the parsed name; later calls parse the name
		// again but keep the existing map.
		if (values.isEmpty()) {
			values = super.parse(name);
			// In debug mode the name is parsed a second time and that result is discarded.
			if (debugFlag) {
				super.parse(name);
			}
		} else {
			super.parse(name);
		}

		String altValue = extractAltValue(value);
		String firstParamValue = extractFirstParam(name);

		// An alternative that is null, empty or equal to strings[0] counts as absent. Example: a
		// value string without the alternative key and a name carrying the first key leads to
		// setFirstParam with the name's value.
		if (altValue == null || altValue.equals("")|| altValue.equals(strings[0])) {
			if (firstParamValue == null || firstParamValue.equals("")|| firstParamValue.equals(strings[0])) {
				PropertyException error = new PropertyException();
				error.appendValue(ResolvableParamRow.firstParam, strings[1]);
				throw error;
			}
			setFirstParam(firstParamValue);
			// Runs after setFirstParam, so the check sees the value just read from the name.
			ArgumentValidator.checkFieldReference(this, context);
		}
	}

	private String extractAltValue(String value) {
		String altValue = null;
		if (value != null) {
			String[] parts = split(value);
			for (int i = 0; i < parts.length; i++) {
				// Each part is cut at the first separator into key and value; if a key repeats,
				// the last part wins because the loop keeps overwriting.
				String key = parts[i].substring(0, parts[i].indexOf(""));
				String newValue = parts[i].substring(parts[i].indexOf("") + 1);
				if (key.equals(strings[6])) {
					altValue = newValue;
				}
			}
		}
		// Stays null when value is null or no part has the alternative key.
		return altValue;
	}

	private String extractFirstParam(String name) {
		String firstParamValue = null;
		// Unlike extractAltValue, this method passes name to split without a null check.
		String[] parts = split(name);
		for (int i = 0; i < parts.length; i++) {
			String key = parts[i].substring(0, parts[i].indexOf(""));
			String newValue = parts[i].substring(parts[i].indexOf("") + 1);
			if (key.equals(ResolvableParamRow.firstParam)) {
				firstParamValue = newValue;
			}
		}
		return firstParamValue;
	}

	@Override
	public String[] keysFor(String key) {
		if (key.equals(ResolvableParamRow.secondParam)) {
			// Builds a new two-element array on each call; any other key yields null.
			return new String[] { choiceA, choiceB };
		} else {
			return null;
		}
	}

	@Override
	public boolean isValid() {
		// Always true; this row's checks live in checkKey, applyEntry and loadEntry instead.
		return true;
	}
	
	public String getAltValue() {
		return getValue(strings[2]);
	}

	public String getSecondParam() {
		return getValue(secondParam);
	}

	public String getFirstParam() {
		return getValue(firstParam);
	}

	public void setFirstParam(String firstParam) {
		this.putValue(ResolvableParamRow.firstParam, firstParam);
	}

	// Single-character literals carry an extra mask on their only character.
	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			// A one-character literal is XORed with 0x3c here and then with 115 in decode, since
			// its index is 0.
			chars[0] ^= 0x3c;
		}
		return chars;
	}

	// Restores a literal masked with a repeating five-value XOR.
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Index i takes the mask at i % 5, so index 7 uses 108; XOR is its own inverse, so
			// applying the same sequence twice returns the input.
			switch (i % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 29;
				break;
			default:
				mask = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
