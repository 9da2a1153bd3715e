package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the region of the phone.
 */
public class RegionReply extends ValueReply {
}
