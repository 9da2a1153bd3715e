package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the flags of the phone.
 */
public class FlagsReply extends ValueReply {
}
