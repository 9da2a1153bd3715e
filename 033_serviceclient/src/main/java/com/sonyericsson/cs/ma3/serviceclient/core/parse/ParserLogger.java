/*
 * Static helpers that write parser log lines prefixed with the command name of the given
 * ResponseParser. logEvent and logEntry build the text from the constants in STRINGS, and the
 * other methods forward to them or to logResult. logResult serializes a ParamSet, splits it into
 * parts, shortens long parts, joins them and logs the result at info level. It logs a fixed text
 * instead when the set is null or trace is nonzero. The static trace counter is shared with
 * ResponseParser, which reads it and may raise it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

import com.sonyericsson.cs.logging.LogMarker;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.data.rows.ParamSet;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CommonErrorCodes;

public class ParserLogger
{
	/**
	 * Shared counter; ResponseParser.readText increments it while toggle is true, and any nonzero
	 * value makes logResult log the fixed text instead of the parameter values.
	 */
	public static int trace;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	/**
	 * Class-level logger used only when logResult itself fails; every other method logs through
	 * the logger argument it is given.
	 */
	private static Logger logger = LoggerFactory.getLogger();

	public static void logEvent(Logger logger, LogMarker level, ResponseParser parser, String message) {
		logger.log(level, STRINGS[1] + parser.getCommandName() + STRINGS[0] + message);
	}

	public static void logEvent(Logger logger, LogMarker level, ResponseParser parser, String message, Throwable throwable) {
		logger.log(level, STRINGS[1] + parser.getCommandName() + STRINGS[0] + message, throwable);
	}

	public static void logEntry(Logger logger, ResponseParser parser) {
		logger.info(STRINGS[1] + parser.getCommandName() + STRINGS[2]);
	}

	// The same three log lines under the names the script methods call them by.
	public static void logEventWithCause(Logger logger, LogMarker level, ResponseParser parser, String message, Throwable throwable) {
		logEvent(logger, level, parser, message, throwable);
	}

	public static void logException(Logger logger, LogMarker level, ResponseParser parser, String message, Throwable throwable) {
		logEvent(logger, level, parser, message, throwable);
	}

	public static void logError(Logger logger, LogMarker level, ResponseParser parser, String message) {
		logEvent(logger, level, parser, message);
	}

	public static void logSuccess(Logger logger, ResponseParser parser) {
		logEntry(logger, parser);
	}

	public static void logExit(Logger logger, ResponseParser parser) {
		logEntry(logger, parser);
	}

	public static void logStart(Logger logger, ResponseParser parser, ParamSet value) {
		logResult(logger, parser, value);
	}

	public static void logEntry(Logger logger, ResponseParser parser, ParamSet value) {
		logResult(logger, parser, value);
	}

	public static void logResult(Logger logger, ResponseParser responseParser, ParamSet value) {
		// Reads trace once so that both checks below see the same value, even if a call elsewhere
		// changes the field in between.
		int traceFlag = trace;
		try {
			String result;
			if (value != null) {
				String text = value.serialize();
				String[] parts = ParamSet.split(text);
				StringBuilder stringBuilder = new StringBuilder(text.length());
				if (parts != null && parts.length > 0) {
					for (int index = 0; index < parts.length; ++index) {
						// A part above the length limit is cut and given a suffix, and the
						// shortened part is also written at debug level.
						if (parts[index].length() > 100 + parts[index].indexOf("")) {
							parts[index] = parts[index].substring(0, 100 + parts[index].indexOf("")) + STRINGS[4];
							if (logger.isDebugEnabled()) {
								logger.debug(parts[index]);
							}
						}
						stringBuilder.append(parts[index]);
						stringBuilder.append(STRINGS[7]);
					}
					if (traceFlag == 0) {
						// Removes the final two characters to trim what was appended after the
						// last part. This is skipped when trace is nonzero because the text is
						// replaced anyway, and it is never reached when there are no parts.
						stringBuilder.setLength(stringBuilder.length() - 2);
					}
				}
				result = stringBuilder.toString();
				if (traceFlag != 0) {
					result = STRINGS[8];
				}
			} else {
				result = STRINGS[8];
			}
			logger.info(STRINGS[6] + responseParser.getCommandName() + STRINGS[5] + result + "");
		}
		catch (Exception exception) {
			// An exception thrown while serializing or formatting is reported with EC_01_02D and
			// the command name, so a serialization failure does not reach the caller.
			ParserLogger.logger.log(CommonErrorCodes.EC_01_02D, STRINGS[3] + responseParser.getCommandName());
		}
	}

	// Log texts are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 81; break;
				case 1: key = 87; break;
				case 2: key = 95; break;
				case 3: key = 31; break;
				default: key = 64; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
