package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the build date of the phone.
 */
public class BuildDateReply extends ValueReply {
}
