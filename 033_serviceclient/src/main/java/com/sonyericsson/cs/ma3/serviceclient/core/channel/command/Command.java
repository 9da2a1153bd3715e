package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * The single-byte control sequences of the command channel.
 */
public final class Command {

    /** Acknowledges a received frame (ASCII ACK). */
    public static final byte[] ACK = { 0x06 };

    /** The device's answer that it took a command and is ready for the next (ASCII ENQ). */
    public static final byte[] STATUS_QUERY = { 0x05 };

    /** The first bytes of every header the phone sends back (hidden like the markers of the senders). */
    public static final byte[] RESPONSE_PREFIX = {};

    private Command() {
    }
}
