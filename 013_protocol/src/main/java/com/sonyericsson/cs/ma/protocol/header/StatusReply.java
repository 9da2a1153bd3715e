package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the status of the phone.
 */
public class StatusReply extends ValueReply {
}
