package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the address of the phone.
 */
public class AddressReply extends ValueReply {
}
