package com.sonyericsson.cs.ma3.command.check;

/**
 * Tells which device commands a kind of phone supports.
 */
public interface CommandSupport {

    boolean isSupported(Command command);
}
