package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.generic.data.ConfigFlags;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

public class ByteSpecParser {

	protected int offset = 0;

	private ClientSession source;
	
	public ByteSpecParser(int offset) {
		this.offset = offset;
	}

	public ByteSpecParser(ClientSession source) {
		this.source = source;
	}

	/**
	 * flushes the underlying session
	 */
	public void flush() {
		source.flush();
	}

	public byte[] readBytes(String name) throws DescriptorException {
		return parseBytes(name);
	}

	public void close() {
		source.flush();
	}

	public void discard(String name) {
		source.removeValue(name);
	}

	/**
	 * puts the content of the given array into a subarray, from the inclusive
	 * start_idx to the inclusive end_idx.
	 * 
	 * @param input_array
	 * @param start_idx
	 * @param end_idx
	 * @return in the corresponding array
	 * @throws DescriptorException
	 *             if the array was null, if any index was negative or larger
	 *             than maximum, if start_idx was larger than end_idx, or if
	 *             the copying failed
	 */

	protected String[] copyRange(String[] input_array, int start_idx,
			int end_idx) throws DescriptorException {
		String msgid = new StringBuilder(logPrefix).append(messages[24])
				.toString();

		if (input_array == null) {
			logger.error(
					ErrorCodes2.EC_03_04B,
					new StringBuilder(msgid).append(messages[15])
							.toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[20]).toString());
		}

		if (start_idx < 0) {
			logger.error(
					ErrorCodes2.EC_03_04C,
					new StringBuilder(msgid).append(messages[21])
							.append(start_idx).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[21]).append(start_idx).toString());
		}
		if ((start_idx - 1) > input_array.length) {
			logger.error(
					ErrorCodes2.EC_03_04D,
					new StringBuilder(msgid).append(messages[17])
							.append(start_idx).append(messages[19])
							.append(input_array.length).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[17]).append(start_idx).append(
					messages[19]).append(input_array.length).toString());
		}

		if ((end_idx - 1) > input_array.length) {
			logger.error(
					ErrorCodes2.EC_03_04E,
					new StringBuilder(msgid).append(messages[18]).append(
							end_idx).append(messages[23]).append(
							input_array.length).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[18]).append(end_idx).append(
					messages[23]).append(input_array.length).toString());
		}

		if (start_idx > end_idx) {
			logger.error(
					ErrorCodes2.EC_03_04F,
					new StringBuilder(msgid).append(messages[22]).append(
							start_idx).append(messages[14]).append(
							end_idx).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[22]).append(start_idx).append(
					messages[14]).append(end_idx).toString());
		}
		String[] output_array = null;
		try {
			output_array = new String[end_idx - start_idx + 1];
			for (int i = start_idx; i <= end_idx; i++) {

				output_array[i - start_idx] = input_array[i];
			}
		} catch (Exception ex) {
			logger.error(
					ErrorCodes2.EC_03_050,
					new StringBuilder(msgid).append(messages[13])
							.toString(), ex);
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[16]).toString());
		}
		return output_array;

	}

	private String beforeSeparator(String var) {
		String name = null;

		if (var.indexOf(emptyMarker) != -1) {
			name = var.substring(0, var.indexOf(emptyMarker));
		} else if (var.indexOf(separator) != -1) {
			name = var.substring(0, var.indexOf(separator));
		}
		// if neither marker is present, the result is null

		return name;

	}

	public boolean hasEntry(String name) {
		if (source.getBytes(name) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true if the row in the parameter starts with the numeric literal
	 * prefix
	 * 
	 */
	protected boolean isNumericLiteral(String b) {
		if (b.toLowerCase().startsWith(messages[8])) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the index of the last entry in the supplied string array that
	 * neither names a stored byte array nor is a numeric literal, or -1 if
	 * there is no such entry.
	 * 
	 * @param aList
	 *            an array of strings of byte names to check.
	 * @return the greatest index of an entry that could not be resolved
	 * @throws DescriptorException
	 *             if more than one entry could not be resolved
	 * 
	 */
	protected int findLastValid(String[] aList) throws DescriptorException {
		String msgid = new StringBuilder(logPrefix).append(messages[11])
				.toString();

		int lastInvalidIndex = -1;
		// invalidcount counts the number of entries that could not be resolved
		int invalidcount = 0;
		for (int i = 0; i < aList.length; i++) {
			if (hasEntry(aList[i])) {
				// known byte arrays are skipped
			} else if (isNumericLiteral(aList[i])) {
				// literals are skipped as well
			} else {
				lastInvalidIndex = i;
				invalidcount++;
			}
		}
		if (invalidcount > 1) {
			logger.error(
					ErrorCodes2.EC_03_051,
					new StringBuilder(msgid).append(messages[12]).append(
							invalidcount).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[12]).append(invalidcount).toString());
		}

		return lastInvalidIndex;
	}

	/**
	 * returns the number of bytes stored in the named variable
	 * 
	 * @param bytename
	 *            the name of the byte array to check
	 * @return number of bytes
	 * @throws DescriptorException
	 *             if the named byte array is not known
	 */
	public int lengthOf(String bytename) throws DescriptorException {
		String msgid = new StringBuilder(logPrefix).append(messages[0])
				.toString();
		int length;
		String name = beforeSeparator(bytename);
		if (!hasEntry(name)) {
			logger.error(
					ErrorCodes2.EC_03_052,
					new StringBuilder(msgid).append(messages[2]).append(
							bytename).append(messages[1]).toString());
			throw new DescriptorException(new StringBuilder(msgid).append(
					messages[2]).append(bytename).append(
					messages[1]).toString());
		}
		byte[] tempvar = source.getBytes(name);

		length = tempvar.length;
		return length;
	}

	public static final String emptyMarker = "";
	public static final String emptyText = "";
	public static final String separator;

	/**
	 * parses byte reference strings to see if they specify an index, returning
	 * the index.
	 * 
	 * @param bytename
	 *            a string containing a reference to possibly indexed byte
	 *            array.
	 * @return [index] or -1 if name is not indexed.
	 * @throws DescriptorException
	 *             if a name was malformed.
	 */
	private int parseIndex(String bytename) throws DescriptorException {
		String msgid = new StringBuilder(logPrefix).append(messages[4])
				.toString();

		int index = -1;

		if (bytename.indexOf("") != -1) {
			int first = bytename.indexOf("");
			int second = bytename.indexOf(emptyMarker);

			if (second > first && second != first + 1) {
				// the content between the markers, should be an integer
				index = Integer.decode(bytename.substring(first + 1, second))
						.intValue();
			} else {
				logger.error(
						ErrorCodes2.EC_03_053,
						new StringBuilder(msgid).append(messages[3])
								.append(bytename).toString());
				throw new DescriptorException(new StringBuilder(msgid).append(
						messages[3]).append(bytename).toString());
			}
		}
		return index;
	}

	public boolean store(String name, byte[] bytes) {
		source.setBytes(name, bytes);
		return true;
	}

	/**
	 * gets the bytes stored and associated with the given reference name.
	 * <br>
	 * see the method parseIndex for allowable formats.
	 * 
	 * @param name
	 *            name of the reference to get.
	 * @throws DescriptorException
	 *             if the reference name is neither a known reference nor a
	 *             numeric literal, or if it contains an index which is not
	 *             smaller than the number of bytes stored in the named array.
	 * 
	 */
	public byte[] parseBytes(String name) throws DescriptorException {

		String msgid = new StringBuilder(logPrefix).append(messages[9])
				.toString();
		byte[] tempvar = null;

		if (name.equalsIgnoreCase(messages[7])) {
			// empty reference -- returning empty byte array
			return new byte[0];
		}
		// the index of the extracted byte, or -1 if the name is not indexed
		int index = -1;
		
		index = parseIndex(name);
		
		String extractedName = name;
		if (index != -1) {
			extractedName = beforeSeparator(name);
		}

		// 1: numeric literal

		if (extractedName.toLowerCase().startsWith(messages[8])) {
			tempvar = new byte[1];
			tempvar[0] = (byte) (Integer.decode(extractedName).intValue() & 0xFF);
		} else if (!hasEntry(extractedName)) { // 2: unknown name
			try {
				tempvar = new byte[1];
				tempvar[0] = (byte) (Integer.decode(extractedName)
						.intValue() & 0xFF);
			} catch (Exception ex) { // neither a reference nor a literal
				logger.error(
						ErrorCodes2.EC_03_054,
						new StringBuilder(msgid).append(messages[2])
								.append(name).append(messages[1])
								.toString());
				throw new DescriptorException(new StringBuilder(msgid).append(
						messages[2]).append(name).append(
						messages[1]).toString());
			}

		} else { // 3: default case, a known reference

			if (index != -1) {
				byte[] tempholder = source.getBytes(extractedName);
				if (index >= tempholder.length) {
					logger
							.error(
									ErrorCodes2.EC_03_055,
									new StringBuilder(msgid).append(
											messages[10]).append(name)
											.append(messages[6]).append(
													tempholder.length)
											.append(messages[5]).append(
													extractedName).append(
													"")
											.toString());
					throw new DescriptorException(new StringBuilder(msgid)
							.append(messages[10]).append(name).append(
									messages[6]).append(
									tempholder.length).append(
									messages[5]).append(extractedName)
							.append("").toString());
				}
				tempvar = new byte[1];
				tempvar[0] = tempholder[index];
			} else {
				tempvar = source.getBytes(extractedName);
			}
		}
		return tempvar;
	}

	/**
	 * Returns a copy of the given value with leading zero bytes removed while
	 * more than two bytes remain. An empty input gives an empty result.
	 * 
	 * @param inputparam
	 * @return a newly constructed instance
	 */

	protected ConfigFlags stripLeadingZeros(ConfigFlags inputparam) {
		boolean verbose = ProtocolFlags.verbose;
		if (inputparam.length() == 0) {
			return new ConfigFlags(new byte[0]);
		}
		byte[] inputantall = inputparam.getBytes(0, inputparam.length());
		ConfigFlags result = new ConfigFlags(inputantall);

		if (verbose) {
			// in this mode exactly one leading byte is dropped
			inputantall = result.getBytes(1, result.length());
			result = new ConfigFlags(inputantall);
		}

		boolean probablezero = true;

		while (probablezero) {
			if (result.byteAt(0) == 0) {
				if (!verbose && result.length() > 2) {
					inputantall = result.getBytes(1, result.length());
					result = new ConfigFlags(inputantall);
				} else {
					probablezero = false;
				}
			} else {
				probablezero = false;
			}
		}

		return result;
	}

	private static final String[] messages;

	private static String logPrefix;

	/**
	 * the logger that this class should put its log messages to
	 */
	private static Logger logger;

	static {
		separator = xorToString(toXorChars(""));
		messages = new String[] {
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")), xorToString(toXorChars("")),
				xorToString(toXorChars("")) };
		logger = LoggerFactory.getLogger();
		logPrefix = xorToString(toXorChars(""));
	}

	private static char[] toXorChars(String input) {
		char[] s = input.toCharArray();
		// strings shorter than two characters carry an extra mask on the
		// first character
		if (s.length == 1) {
			s[0] = (char) (s[0] ^ 0x2b);
		}
		return s;
	}

	private static String xorToString(char[] val) {

		for (int i = 0, len = val.length; i < len; i++) {
			int key;
			int mod = i % 5;

			if (mod == 0) {
				key = 26;
			} else if (mod == 1) {
				key = 28;
			} else if (mod == 2) {
				key = 81;
			} else if (mod == 3) {
				key = 15;
			} else {
				key = 43;
			}

			val[i] = (char) (val[i] ^ key);
		}

		return new String(val).intern();
	}

}
