package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the name of the phone.
 */
public class NameReply extends ValueReply {
}
