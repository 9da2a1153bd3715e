package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply to a payload sent to the phone.
 */
public class PayloadAckReply extends FieldReply {
}
