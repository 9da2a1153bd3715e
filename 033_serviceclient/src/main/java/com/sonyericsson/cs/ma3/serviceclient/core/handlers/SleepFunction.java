/*
 * Script step that pauses the calling thread. The input is split on the codec separator, and the
 * first part is read as a millisecond count for Thread.sleep. A failure while parsing or sleeping
 * makes the step return false rather than throw, and only an empty split result raises
 * DescriptorException. The class also holds the public static mode flag that WriteFunction reads
 * on each call, so setting it here changes how writes behave.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.Converters;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

/**
 * Suspends the current thread for the number of milliseconds given as the
 * first parameter.
 */
public class SleepFunction extends ParameterCodec {

	private static Logger logger;
	private static String TAG;
	public static final String NAME;
	// Flag read by WriteFunction; a non-zero value selects its alternate path.
	public static int mode;
	private static final String[] messages;

	static {
		NAME = decode(prepare(""));
		String[] strings = new String[3];
		strings[0] = decode(prepare(""));
		strings[1] = decode(prepare(""));
		strings[2] = decode(prepare(""));
		messages = strings;
		logger = LoggerFactory.getLogger();
		TAG = decode(prepare(""));
	}

	public SleepFunction(ScriptRunner runner) {
		super(NAME, runner);
	}

	@Override
	public boolean parse(String in) throws DescriptorException {

		String logOprName = TAG + messages[0];
		String parameters[];
		parameters = Converters.split(in, separator);
		// This is the only path that throws. It fires only if the split yields no parts at all.
		if (parameters.length < 1) {
			logger.error(
					ErrorCodes2.EC_03_072,
					logOprName + messages[2] + parameters.length + messages[1] + name);
			throw new DescriptorException(logOprName + messages[2] + parameters.length + messages[1] + name);
		}

		try {
			// For input "250" the thread sleeps 250 ms, and any parts after the first are ignored.
			// A non-number, a negative count (IllegalArgumentException) or an interruption all end
			// in the catch and give false.
			Thread.sleep(Integer.parseInt(parameters[0]));
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * Only a one-character string is altered, by XOR of its first character. Any other length is
	 * returned unchanged.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		if (length >= 2 || length == 0) {
			return chars;
		}
		chars[0] ^= 0x17;
		return chars;
	}

	// Deobfuscates a string literal with a rotating XOR key.
	private static String decode(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
