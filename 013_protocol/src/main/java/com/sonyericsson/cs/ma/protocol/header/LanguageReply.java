package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the language of the phone.
 */
public class LanguageReply extends ValueReply {
}
