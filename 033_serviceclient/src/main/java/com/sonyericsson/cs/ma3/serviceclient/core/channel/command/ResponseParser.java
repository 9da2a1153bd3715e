package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.text.StringUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

/**
 * Reads the page request the phone sends in the handshake of a channel transfer: the request is
 * the page number (big-endian), and the page is the data the script put in its session under the
 * number's hex text (four digits), as the transfer logs a page it has no data for.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /** @return the page with its data, null when the session holds none for it */
    public static ParseResult parse(byte[] request, ClientSession session) {
        String page = StringUtils.toHex(ByteUtils.toInt(request, false), 4);
        byte[] data = session.getBytes(page);
        return data == null ? null : new ParseResult(page, data);
    }
}
