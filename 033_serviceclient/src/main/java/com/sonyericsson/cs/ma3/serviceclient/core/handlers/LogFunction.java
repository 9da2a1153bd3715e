/*
 * Script step that writes one fixed informational message to the shared logger and always
 * succeeds. The input string is ignored, and the message text and name are built once in the
 * static block through prepare and decode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handlers;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ParameterCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.ScriptRunner;

public class LogFunction extends ParameterCodec {

	private static Logger logger;
	private static String TAG;
	public static final String NAME;
	private static final String[] messages;

	static {
		NAME = decode(prepare(""));
		String[] strings = new String[2];
		strings[0] = decode(prepare(""));
		strings[1] = decode(prepare(""));
		messages = strings;
		logger = LoggerFactory.getLogger();
		TAG = decode(prepare(""));
	}

	public LogFunction(ScriptRunner runner) {
		super(NAME, runner);
	}

	@Override
	public boolean parse(String in) {
		// The tag and both message entries are fixed at class load, so every call logs the same
		// text.
		String logOprName = TAG + messages[1];
		logger.info(logOprName + messages[0]);
		return true;
	}

	/**
	 * Only a one-character string is altered here, by XOR of its single character. Any other
	 * length is returned as is.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		if (length >= 2 || length == 0) {
			return chars;
		}
		chars[0] ^= 0x10;
		return chars;
	}

	// Deobfuscates a string literal with a rotating XOR key.
	private static String decode(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
