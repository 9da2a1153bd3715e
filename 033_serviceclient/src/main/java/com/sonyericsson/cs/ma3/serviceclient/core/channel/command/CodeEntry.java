package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

/**
 * A named code of the packet protocol; its name is its {@link #toString()}.
 */
public interface CodeEntry {

    byte getCode();
}
