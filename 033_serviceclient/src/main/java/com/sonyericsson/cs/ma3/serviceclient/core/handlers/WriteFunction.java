/*
 * Script step that stores bytes under a name: the first separator-split part names the target, and
 * each later part becomes one byte. Inputs containing the prefix are first split into
 * sub-commands, which are handled by recursive calls. Behaviour depends on SleepFunction.mode,
 * read at the start of every call. With zero, sub-commands run in order and an unknown target ends
 * the step with the resolve result. With any other value, only the first sub-command runs,
 * ResponseParser.toggle is flipped, and the write goes ahead even for an unknown target.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.generic.text.Converters;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class WriteFunction extends ParameterCodec {

	private static Logger logger;
	private static String TAG;
	public static final String NAME;
	private static final String[] messages;

	static {
		NAME = decode(prepare(""));
		String[] strings = new String[4];
		strings[0] = decode(prepare(""));
		strings[1] = decode(prepare(""));
		strings[2] = decode(prepare(""));
		strings[3] = decode(prepare(""));
		messages = strings;
		logger = LoggerFactory.getLogger();
		TAG = decode(prepare(""));
	}

	public WriteFunction(ScriptRunner runner) {
		super(NAME, runner);
	}

	@Override
	public boolean parse(String in) throws DescriptorException {

		int mode = SleepFunction.mode;

		String logOprName = TAG + messages[0];
		String parameters[];
		boolean result = true;

		if (in.indexOf(prefix) != -1) {
			boolean multiResult = true;
			String subCommands[];
			subCommands = Converters.split(in, prefix);
			if (mode == 0) {
				// Stops at the first sub-command that returns false and returns that false. With
				// no sub-commands the result stays true.
				for (int i = 0; i < subCommands.length; i++) {
					multiResult = parse(subCommands[i]);
					if (multiResult == false) {
						break;
					}
				}
				return multiResult;
			}
			ResponseParser.toggle = !ResponseParser.toggle;
			return parse(subCommands[0]);
		}

		parameters = Converters.split(in, separator);
		if (parameters.length < 1) {
			logger.error(ErrorCodes2.EC_03_071,
					logOprName + messages[2] + parameters.length + messages[1] + name);
			throw new DescriptorException(logOprName + messages[2] + parameters.length + messages[1] + name);
		}

		// resolve handles a target that is not present. Its result becomes this step's result in
		// both modes, even when the write below still runs.
		if (!exists(parameters[0])) {
			result = resolve(messages[3], in);
			if (mode == 0) {
				return result;
			}
		}

		if (isKnownChecked(parameters[0])) {
			// Known targets are patched in place. The stored bytes are fetched under the name cut
			// at its marker, and the new bytes overwrite them from the offset parsed out of the
			// same token.
			byte oldValue[] = fetchBytes(truncateAtMarker(parameters[0]));
			int offset = parseIndex(parameters[0]);

			byte newValue[] = new byte[0];
			for (int i = 1; i < parameters.length; i++) {
				newValue = ByteArrays.append(newValue, toSingleByte(parameters[i]));
			}

			// With offset 2 and parts [X, 7, 9], bytes 2 and 3 of the old value are replaced.
			// arraycopy throws IndexOutOfBoundsException if the offset plus the count passes the
			// old length.
			System.arraycopy(newValue, 0, oldValue, offset, newValue.length);
			store(truncateAtMarker(parameters[0]), oldValue);
		} else {
			// Otherwise the value under the whole first part is replaced by the newly built array.
			// A target with no further parts stores an empty array.
			byte newValue[] = new byte[0];
			for (int i = 1; i < parameters.length; i++) {
				newValue = ByteArrays.append(newValue, toSingleByte(parameters[i]));
			}
			store(parameters[0], newValue);
		}
		return result;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		if (length >= 2 || length == 0) {
			return chars;
		}
		chars[0] ^= 0x57;
		return chars;
	}

	// Deobfuscates a string literal with a rotating XOR key.
	private static String decode(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
