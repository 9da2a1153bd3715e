package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the title of the phone.
 */
public class TitleReply extends ValueReply {
}
