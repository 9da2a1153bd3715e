package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the country of the phone.
 */
public class CountryReply extends ValueReply {
}
