package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the owner of the phone.
 */
public class OwnerReply extends ValueReply {
}
