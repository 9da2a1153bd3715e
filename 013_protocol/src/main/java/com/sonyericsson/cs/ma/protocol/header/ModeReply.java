package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the mode of the phone.
 */
public class ModeReply extends ValueReply {
}
