/*
 * Runs a conditional script step. The input is split on the codec separator, a function token is
 * found among the parts, and the handler registered under that token is invoked with the parts
 * before it and the parts after it. A false result from the handler raises the registry depth
 * instead of failing the step, so parse still returns true. Malformed input is logged and thrown
 * as DescriptorException. An unknown function or a handler exception is logged and reported as
 * false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.Converters;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class ComparisonFunction extends ParameterCodec {

	private static Logger logger;
	private static String TAG;
	public static final String NAME;
	private static final String[] messages;

	static {
		NAME = decode(prepare(""));
		String[] strings = new String[6];
		strings[0] = decode(prepare(""));
		strings[1] = decode(prepare(""));
		strings[2] = decode(prepare(""));
		strings[3] = decode(prepare(""));
		strings[4] = decode(prepare(""));
		strings[5] = decode(prepare(""));
		messages = strings;
		logger = LoggerFactory.getLogger();
		TAG = decode(prepare(""));
	}

	public ComparisonFunction(ScriptRunner runner) {
		super(NAME, runner);
	}

	@Override
	public boolean parse(String in) throws DescriptorException {

		String logOprName = TAG + messages[2];
		String parameters[];

		parameters = Converters.split(in, separator);

		// Fewer than three parts is rejected before any lookup. The message carries the actual
		// part count and this codec's name.
		if (parameters.length < 3) {
			logger.error(ErrorCodes2.EC_03_06F, logOprName
					+ messages[1] + parameters.length
					+ messages[5] + name);
			throw new DescriptorException(logOprName
					+ messages[1] + parameters.length
					+ messages[5] + name);
		}

		// find the position of the function
		int functionIndex = lastValidIndex(parameters);

		// lastValidIndex reporting -1 is treated as no function found. The upper bound guards the
		// array access on the next step.
		if (functionIndex == -1 || functionIndex >= parameters.length) {
			logger.error(ErrorCodes2.EC_03_070, logOprName
					+ messages[4] + in);
			throw new DescriptorException(logOprName
					+ messages[4] + in);
		}

		String condition = parameters[functionIndex];

		// verify function name and get handler.
		CommandHandler handler = registry.getHandler(condition);

		if (handler != null) {
			try {
				// For parts [a, b, F, c] with F at index 2, the first array covers indexes 0 to 1
				// and the second index 3. The function token itself goes into neither array.
				String[] orCond = copyRange(parameters, 0, functionIndex - 1);
				String[] andCond = copyRange(parameters,
						functionIndex + 1, parameters.length - 1);
				if (handler.invoke(orCond, andCond) == false) {
					registry.incrementDepth();
				}
				return true;
			} catch (DescriptorException ex) {
				logger.error(ErrorCodes2.EC_03_085, logOprName + messages[0], ex);
				return false;
			}
		}
		else
		{
			logger.error(ErrorCodes2.EC_03_086, logOprName
					+ messages[3] + condition);
			return false;
		}
	}

	/**
	 * Strings of length zero or two and up pass through unchanged. Only a one-character string has
	 * that character XORed with a constant before decode runs.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		if (length >= 2 || length == 0) {
			return chars;
		}
		chars[0] ^= 0x75;
		return chars;
	}

	// Deobfuscates a string literal with a rotating XOR key.
	private static String decode(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
