package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * What the client found for a page the phone asked for during the handshake: the page's name
 * and the data the session holds under it.
 */
public class ParseResult {

    private final String page;

    private final byte[] data;

    public ParseResult(String page, byte[] data) {
        this.page = page;
        this.data = data;
    }

    public String getPage() {
        return page;
    }

    public byte[] getData() {
        return data;
    }
}
