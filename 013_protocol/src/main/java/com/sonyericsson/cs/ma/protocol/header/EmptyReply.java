package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply to a command that answers without data.
 */
public class EmptyReply extends FieldReply {
}
