/*
 * Extracts one field value from the raw device info text. It finds the key's text, then the first
 * start marker at or after the key, then the first end marker at or after that, and returns the
 * characters in between. If any of the three is missing, it logs an ErrorCode with the key name
 * and returns an empty string rather than throwing.
 */
package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.error.ErrorCode;

public class ResponseParser {
    private static Logger logger;
    private static String startMarker;
    private static String endMarker;
    /**
     * Index 0 is used for a missing start marker, 1 for a missing key and 2 for a missing end
     * marker. The key name is appended to each message.
     */
    private static final String[] messages;

    static {
        logger = LoggerFactory.getLogger();
        ResponseParser.startMarker = "";
        ResponseParser.endMarker = "";
    }

    private ResponseParser() {
    }

    public static String extractValue(final String rawInfo, final ResponseField key) {
        final int callCounter = ChannelSession.callCounter;
        final String uppercaseKey = key.toString();
        // The search is case-sensitive and uses the key's first occurrence in the text.
        final int keyIndex = rawInfo.indexOf(uppercaseKey);
        if (keyIndex == -1) {
            ResponseParser.logger.warning(ErrorCode.EC_F9_A00, ResponseParser.messages[1] + uppercaseKey);
            return "";
        }
        final int startIndex = rawInfo.indexOf(ResponseParser.startMarker, keyIndex);
        if (startIndex == -1) {
            ResponseParser.logger.error(ErrorCode.EC_F9_A01, ResponseParser.messages[0] + uppercaseKey);
            return "";
        }
        final int endIndex = rawInfo.indexOf(ResponseParser.endMarker, startIndex);
        if (endIndex == -1) {
            ResponseParser.logger.error(ErrorCode.EC_F9_A02, ResponseParser.messages[2] + uppercaseKey);
            return "";
        }
        // Text starts one character past startIndex, so only the marker's first character is
        // skipped. For example, with the start marker at 5 and the end marker at 9, characters 6
        // through 8 are returned.
        final String result = rawInfo.substring(startIndex + 1, endIndex);
        // Raises ChannelSession.callCounter from the value read at entry, and only while
        // BhqProtocol.pollCount is nonzero.
        if (BhqProtocol.pollCount != 0) {
            ChannelSession.callCounter = callCounter + 1;
        }
        return result;
    }

    public static String getVersionSuffix(final String rawInfo) {
        final String[] array = extractValue(rawInfo, ResponseField.SOFTWARE_VERSION).split("");
        // String.split drops trailing empty strings, so a version ending in the separator yields
        // the last non-empty piece rather than an empty one.
        return array[array.length - 1];
    }

    static {
        final String[] texts = { "", "", "" };
        texts[0] = texts[0].intern();
        texts[1] = texts[1].intern();
        texts[2] = texts[2].intern();
        messages = texts;
    }
}
